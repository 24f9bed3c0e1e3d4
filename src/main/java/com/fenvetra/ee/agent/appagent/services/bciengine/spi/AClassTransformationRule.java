package com.fenvetra.ee.agent.appagent.services.bciengine.spi;

import com.fenvetra.ee.agent.appagent.services.bciengine.spi.filters.ClassMethodFilter;

/**
 * A change the rule engine makes to each class its filter matches.
 */
public abstract class AClassTransformationRule {

    private final ClassMethodFilter filter;

    protected AClassTransformationRule(ClassMethodFilter filter) {
        this.filter = filter;
    }

    public ClassMethodFilter getFilter() {
        return filter;
    }
}

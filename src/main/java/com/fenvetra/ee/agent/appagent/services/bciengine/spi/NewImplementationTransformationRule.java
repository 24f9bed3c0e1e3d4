package com.fenvetra.ee.agent.appagent.services.bciengine.spi;

import com.fenvetra.ee.agent.appagent.services.bciengine.spi.filters.ClassMethodFilter;

/**
 * Makes each matched class an implementor of the given interfaces (internal names). The templates
 * and the setting are kept as given.
 */
public class NewImplementationTransformationRule extends AClassTransformationRule {

    private final String[] interfaces;

    private final String[] templates;

    private final boolean setting;

    public NewImplementationTransformationRule(ClassMethodFilter filter, String[] interfaces, String[] templates,
                                               boolean setting) {
        super(filter);
        this.interfaces = interfaces;
        this.templates = templates;
        this.setting = setting;
    }

    public String[] getInterfaces() {
        return interfaces;
    }
}

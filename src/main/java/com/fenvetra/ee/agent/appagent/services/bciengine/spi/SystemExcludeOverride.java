package com.fenvetra.ee.agent.appagent.services.bciengine.spi;

import com.fenvetra.ee.util.dtobootimpl.StringMatchBoot;

/**
 * Lets the rule engine transform the system classes whose dotted name matches.
 */
public class SystemExcludeOverride {

    private final StringMatchBoot classNameMatcher;

    public SystemExcludeOverride(StringMatchBoot classNameMatcher) {
        this.classNameMatcher = classNameMatcher;
    }

    public boolean matches(String className) {
        return classNameMatcher.matches(className);
    }
}

/*
 * Accepts the configured class itself and any class whose superclass list contains it; interfaces
 * are ignored. Constructors pick methods by name matcher, by a name list, or by MethodInfo
 * entries.
 */
package com.fenvetra.ee.agent.appagent.services.bciengine.spi.filters.complex;

import com.fenvetra.ee.agent.appagent.services.bciengine.spi.filters.ClassMethodFilter;
import com.fenvetra.ee.util.dtobootimpl.StringMatchBoot;

import java.util.List;
import java.util.Set;

/**
 * Matches the named class and every class that extends it, directly or not.
 */
public class MatchSuperClassNameFilter extends ClassMethodFilter {

    public MatchSuperClassNameFilter(String className) {
        super(className, null, null);
    }

    public MatchSuperClassNameFilter(String className, StringMatchBoot methodNameMatcher) {
        super(className, methodNameMatcher, null);
    }

    public MatchSuperClassNameFilter(String className, String[] methodNames) {
        super(className, null, methodsNamed(methodNames));
    }

    public MatchSuperClassNameFilter(String className, List<MethodInfo> methods) {
        super(className, null, methods);
    }

    @Override
    public boolean matchesClass(String name, List<String> superClasses, Set<String> interfaces) {
        // The first test covers the named class itself, which its own superclass list need not
        // hold; for base B, both B and C extends B match.
        return className.equals(name) || superClasses.contains(className);
    }
}

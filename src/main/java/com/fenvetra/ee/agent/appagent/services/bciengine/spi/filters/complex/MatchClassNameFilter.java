/*
 * Accepts a class only when its name equals the configured one; the superclass list and interface
 * set passed to matchesClass are ignored. The constructors choose how methods are selected: by a
 * name matcher, by a list of plain names passed through the inherited methodsNamed, or by one or
 * more MethodInfo entries.
 */
package com.fenvetra.ee.agent.appagent.services.bciengine.spi.filters.complex;

import com.fenvetra.ee.agent.appagent.services.bciengine.spi.filters.ClassMethodFilter;
import com.fenvetra.ee.util.dtobootimpl.StringMatchBoot;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Matches the named class only.
 */
public class MatchClassNameFilter extends ClassMethodFilter {

    public MatchClassNameFilter(String className) {
        super(className, null, null);
    }

    public MatchClassNameFilter(String className, StringMatchBoot methodNameMatcher) {
        super(className, methodNameMatcher, null);
    }

    public MatchClassNameFilter(String className, String[] methodNames) {
        super(className, null, methodsNamed(methodNames));
    }

    public MatchClassNameFilter(String className, MethodInfo method) {
        super(className, null, Collections.singletonList(method));
    }

    public MatchClassNameFilter(String className, List<MethodInfo> methods) {
        super(className, null, methods);
    }

    @Override
    public boolean matchesClass(String name, List<String> superClasses, Set<String> interfaces) {
        // Exact equality only, so a subclass of the named class gets false here even when
        // superClasses lists it.
        return className.equals(name);
    }
}

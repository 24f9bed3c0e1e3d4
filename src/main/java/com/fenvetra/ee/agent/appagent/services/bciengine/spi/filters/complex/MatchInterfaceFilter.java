/*
 * Accepts a class when the interface set passed to matchesClass contains the configured name; the
 * class's own name and its superclass list play no part.
 */
package com.fenvetra.ee.agent.appagent.services.bciengine.spi.filters.complex;

import com.fenvetra.ee.agent.appagent.services.bciengine.spi.filters.ClassMethodFilter;
import com.fenvetra.ee.util.dtobootimpl.StringMatchBoot;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Matches every class implementing the named interface, whether it declares it or a supertype
 * does.
 */
public class MatchInterfaceFilter extends ClassMethodFilter {

    /**
     * Methods are picked by the name matcher; the method list stays null.
     */
    public MatchInterfaceFilter(String interfaceName, StringMatchBoot methodNameMatcher) {
        super(interfaceName, methodNameMatcher, null);
    }

    /**
     * Only the one method that method describes is selected.
     */
    public MatchInterfaceFilter(String interfaceName, MethodInfo method) {
        super(interfaceName, null, Collections.singletonList(method));
    }

    @Override
    public boolean matchesClass(String name, List<String> superClasses, Set<String> interfaces) {
        // className holds the interface name given to the constructor.
        return interfaces.contains(className);
    }
}

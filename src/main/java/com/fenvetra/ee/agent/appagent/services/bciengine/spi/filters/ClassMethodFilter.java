package com.fenvetra.ee.agent.appagent.services.bciengine.spi.filters;

import com.fenvetra.ee.agent.appagent.services.bciengine.spi.filters.complex.MethodInfo;
import com.fenvetra.ee.util.dtobootimpl.StringMatchBoot;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Selects the classes a rule applies to, and the methods in them: by a name matcher or by a list
 * of MethodInfo. A filter given neither selects the class alone and none of its methods.
 */
public abstract class ClassMethodFilter {

    protected final String className;

    private final StringMatchBoot methodNameMatcher;

    private final List<MethodInfo> methods;

    protected ClassMethodFilter(String className, StringMatchBoot methodNameMatcher, List<MethodInfo> methods) {
        this.className = className;
        this.methodNameMatcher = methodNameMatcher;
        this.methods = methods;
    }

    protected static List<MethodInfo> methodsNamed(String[] methodNames) {
        return Arrays.stream(methodNames).map(name -> new MethodInfo(name, null, null)).collect(Collectors.toList());
    }

    /**
     * @param name the class's dotted name
     * @param superClasses its superclasses' dotted names, nearest first
     * @param interfaces the dotted names of every interface it implements, directly or through a
     *                   supertype
     */
    public abstract boolean matchesClass(String name, List<String> superClasses, Set<String> interfaces);

    /**
     * @param descriptor the JVM method descriptor, such as (Ljava/lang/String;)V
     */
    public boolean matchesMethod(String name, String descriptor) {
        if (methodNameMatcher != null) {
            return methodNameMatcher.matches(name);
        }
        return methods != null && methods.stream().anyMatch(method -> method.matches(name, descriptor));
    }
}

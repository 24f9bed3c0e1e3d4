package com.fenvetra.ee.agent.appagent.services.bciengine.spi.filters.complex;

import org.objectweb.asm.Type;

import java.util.Arrays;

/**
 * A method by name ("&lt;init&gt;" for a constructor) and, where given, by return type and exact
 * parameter types, as dotted class names.
 */
public class MethodInfo {

    private final String name;

    private final String returnType;

    private final String[] paramTypes;

    public MethodInfo(String name, String returnType) {
        this(name, returnType, null);
    }

    public MethodInfo(String name, String[] paramTypes) {
        this(name, null, paramTypes);
    }

    public MethodInfo(String name, String returnType, String[] paramTypes) {
        this.name = name;
        this.returnType = returnType;
        this.paramTypes = paramTypes;
    }

    public boolean matches(String methodName, String descriptor) {
        return name.equals(methodName)
                && (returnType == null || returnType.equals(Type.getReturnType(descriptor).getClassName()))
                && (paramTypes == null || Arrays.equals(paramTypes,
                        Arrays.stream(Type.getArgumentTypes(descriptor)).map(Type::getClassName).toArray()));
    }
}

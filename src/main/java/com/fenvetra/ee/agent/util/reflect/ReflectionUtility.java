package com.fenvetra.ee.agent.util.reflect;

import java.lang.reflect.Method;

public final class ReflectionUtility {

    private ReflectionUtility() {
    }

    /**
     * Invokes the method declared on the given class, accessible or not. Every failure, from lookup
     * and access to the method's own exception, comes back as a ReflectionException.
     */
    public static Object invokeMethodOnSpecifiedClass(Class<?> clazz, Object target, String methodName,
                                                      Class<?>[] paramTypes, Object[] params) throws ReflectionException {
        try {
            Method method = clazz.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            return method.invoke(target, params);
        } catch (Exception e) {
            throw new ReflectionException(e);
        }
    }
}

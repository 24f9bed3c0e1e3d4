/*
 * Keeps one interceptor instance per registry id in a fixed array and forwards the begin and end
 * calls of woven methods to the instance bound under that id. Until an instance is bound, begin
 * returns null and end does nothing, so calls made before binding are simply lost. Whatever begin
 * returns is what the woven code later hands to end, which is how an interceptor carries data from
 * a method's entry to its exit.
 */
package com.fenvetra.ee.agent.appagent.entrypoint.bciengine;

import com.fenvetra.ee.agent.appagent.kernel.bootimpl.FastInterceptorClassRegistry;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.AFastMethodInterceptor;
import com.fenvetra.ee.agent.util.log4j.ADLoggerFactory;
import com.fenvetra.ee.agent.util.log4j.IADLogger;

/**
 * Holds the bound interceptor instances by id, and dispatches the calls that woven code makes at
 * method begin and end. An interceptor's failure is logged and never reaches the application.
 */
public final class FastInterceptorClassRegistryBoot {

    private static final IADLogger logger = ADLoggerFactory.getLogger("com.fenvetra.bci.FastInterceptorClassRegistryBoot");

    /**
     * Sized by the count of Id constants, so each id that getInterceptorId can return is a valid
     * index; a slot stays null until something is bound there.
     */
    private static final AFastMethodInterceptor[] interceptors =
            new AFastMethodInterceptor[FastInterceptorClassRegistry.Id.values().length];

    private FastInterceptorClassRegistryBoot() {
    }

    public static void bindFastInterceptorInstance(AFastMethodInterceptor interceptor) {
        // The slot comes from the instance's own class name, so binding a second instance of the
        // same class replaces the first.
        interceptors[interceptor.getInterceptorId()] = interceptor;
    }

    public static AFastMethodInterceptor getFastInterceptorInstance(int interceptorId) {
        return interceptors[interceptorId];
    }

    /**
     * @return the interceptor's state for onMethodEnd; null when none is bound or it failed
     */
    public static Object onMethodBegin(int interceptorId, Object invokedObject, String className, String methodName,
                                       Object[] paramValues, int transformationId) {
        // Catching Throwable keeps any interceptor error, an Error or an out-of-range id included,
        // from escaping into the woven application method; the null returned then reaches
        // onMethodEnd as its state.
        try {
            AFastMethodInterceptor interceptor = interceptors[interceptorId];
            return interceptor == null ? null
                    : interceptor.onMethodBegin(invokedObject, className, methodName, paramValues, transformationId);
        } catch (Throwable t) {
            logger.error("Interceptor " + interceptorId + " failed at the begin of " + className + "." + methodName + ": " + t);
            return null;
        }
    }

    public static void onMethodEnd(int interceptorId, Object state, Object invokedObject, String className,
                                   String methodName, Object[] paramValues, Throwable thrownException,
                                   Object returnValue, int transformationId) {
        // The same guard as at begin, so a failing end call cannot change the woven method's
        // return value or exception.
        try {
            AFastMethodInterceptor interceptor = interceptors[interceptorId];
            if (interceptor != null) {
                interceptor.onMethodEnd(state, invokedObject, className, methodName, paramValues, thrownException,
                        returnValue, transformationId);
            }
        } catch (Throwable t) {
            logger.error("Interceptor " + interceptorId + " failed at the end of " + className + "." + methodName + ": " + t);
        }
    }
}

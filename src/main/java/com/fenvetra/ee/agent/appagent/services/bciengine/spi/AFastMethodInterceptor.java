package com.fenvetra.ee.agent.appagent.services.bciengine.spi;

import com.fenvetra.ee.agent.appagent.kernel.bootimpl.FastInterceptorClassRegistry;
import com.fenvetra.ee.agent.util.log4j.ADLoggerFactory;
import com.fenvetra.ee.agent.util.log4j.IADLogger;

/**
 * Runs at the begin and end of each method a rule weaves it into. By default it logs one info
 * line naming itself and the hooked method at begin, and its id is the registry constant named as
 * its class.
 */
public abstract class AFastMethodInterceptor {

    private final IADLogger logger = ADLoggerFactory.getLogger("com.fenvetra.tm." + getClass().getSimpleName());

    public String getName() {
        return getClass().getName();
    }

    public String getDescription() {
        return getClass().getSimpleName();
    }

    /**
     * @return the state handed to onMethodEnd
     */
    public Object onMethodBegin(Object invokedObject, String className, String methodName, Object[] paramValues,
                                int transformationId) {
        logger.info(getDescription() + " at " + className + "." + methodName);
        return null;
    }

    public void onMethodEnd(Object state, Object invokedObject, String className, String methodName,
                            Object[] paramValues, Throwable thrownException, Object returnValue, int transformationId) {
    }

    public int getInterceptorId() {
        return FastInterceptorClassRegistry.getInterceptorId(getClass());
    }
}

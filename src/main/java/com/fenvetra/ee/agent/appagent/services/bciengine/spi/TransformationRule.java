/*
 * Pairs a filter with an interceptor class. The rule engine turns that class into an interceptor
 * id through FastInterceptorClassRegistry and weaves calls to it. The context is only stored, and
 * it is null when the two-argument constructor is used.
 */
package com.fenvetra.ee.agent.appagent.services.bciengine.spi;

import com.fenvetra.ee.agent.appagent.services.bciengine.spi.filters.ClassMethodFilter;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.common.activity.CustomActivityContext;

/**
 * Runs the bound instance of the interceptor class at the begin and end of each method the filter
 * matches.
 */
public class TransformationRule extends AClassTransformationRule {

    /**
     * Its simple name must match an Id constant. Otherwise weaving a matched method throws, and
     * the class loads unchanged.
     */
    private final Class<? extends AFastMethodInterceptor> interceptorClass;

    private final CustomActivityContext customActivityContext;

    public TransformationRule(ClassMethodFilter filter, Class<? extends AFastMethodInterceptor> interceptorClass) {
        this(filter, interceptorClass, null);
    }

    public TransformationRule(ClassMethodFilter filter, Class<? extends AFastMethodInterceptor> interceptorClass,
                              CustomActivityContext customActivityContext) {
        super(filter);
        this.interceptorClass = interceptorClass;
        this.customActivityContext = customActivityContext;
    }

    public Class<? extends AFastMethodInterceptor> getInterceptorClass() {
        return interceptorClass;
    }
}

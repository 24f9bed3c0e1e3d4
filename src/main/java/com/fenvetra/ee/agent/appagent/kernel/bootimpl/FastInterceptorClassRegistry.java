package com.fenvetra.ee.agent.appagent.kernel.bootimpl;

public final class FastInterceptorClassRegistry {

    private FastInterceptorClassRegistry() {
    }

    /**
     * The id of an interceptor class: the ordinal of the Id constant named as the class. Woven code
     * calls with it, and instances are bound under it.
     */
    public static int getInterceptorId(Class<?> interceptorClass) {
        return Id.valueOf(interceptorClass.getSimpleName()).ordinal();
    }

    /**
     * One constant per interceptor class, named as the class. Its ordinal is the interceptor id
     * that woven code dispatches on.
     */
    public enum Id {
        TibcoBWServletTransportDriverTransactionDecorator,
        SynapseHttpCorrelationInterceptor,
        JDKHTTPTransactionDecorator,
        HTTPGetInputStreamInterceptor,
        ActivityInProcessProducerInterceptor,
        ActivityInProcessConsumerInterceptor,
        ApacheHTTPAsyncClientDecorator,
        ApacheHTTP5AsyncClientDecorator,
        ApacheHTTPAsyncClientStartInterceptor,
        ApacheHTTPAsyncClientEndInterceptor,
        ApacheHTTP5AsyncClientEndInterceptor,
        ApacheHTTPAsyncClientConsumerInterceptor,
        ApacheAsyncHTTPTransactionDecorator,
        HTTPClientDefaultInterceptor,
        HTTPClientGetInterceptor,
        ApacheHTTP4ClientDecorator,
        ApacheHTTP5ClientDecorator,
        ApacheHTTP4RequestDirectorDecorator,
        ApacheHTTPTransactionDecorator,
        Java9HttpClientDecorator,
        Java9HttpRequestDecorator,
        MuleV41ArtifactClassLoaderInterceptor
    }
}

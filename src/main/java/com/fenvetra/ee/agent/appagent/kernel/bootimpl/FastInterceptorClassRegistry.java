package com.fenvetra.ee.agent.appagent.kernel.bootimpl;

public final class FastInterceptorClassRegistry {

    private FastInterceptorClassRegistry() {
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

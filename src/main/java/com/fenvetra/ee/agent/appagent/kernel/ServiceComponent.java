/*
 * Declares the Dagger component that the generated DaggerServiceComponent implements;
 * LifeCycleManager creates it at agent start and keeps it. Each method takes no arguments and
 * returns one interceptor type. The methods follow the order of FastInterceptorClassRegistry.Id,
 * one per constant. Ids, however, come from each class's simple name through Id.valueOf, not from
 * this order. Adding an interceptor here therefore also needs an Id constant spelled exactly like
 * the class. Without it, getInterceptorId throws IllegalArgumentException.
 */
package com.fenvetra.ee.agent.appagent.kernel;

import com.fenvetra.ee.agent.appagent.services.transactionmonitor.common.activity.ActivityInProcessConsumerInterceptor;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.common.activity.ActivityInProcessProducerInterceptor;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.esb.mule.v41.http.entry.MuleV41ArtifactClassLoaderInterceptor;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.esb.synapse.SynapseHttpCorrelationInterceptor;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.http.correlation.ApacheAsyncHTTPTransactionDecorator;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.http.correlation.ApacheHTTP4ClientDecorator;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.http.correlation.ApacheHTTP4RequestDirectorDecorator;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.http.correlation.ApacheHTTP5AsyncClientDecorator;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.http.correlation.ApacheHTTP5AsyncClientEndInterceptor;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.http.correlation.ApacheHTTP5ClientDecorator;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.http.correlation.ApacheHTTPAsyncClientConsumerInterceptor;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.http.correlation.ApacheHTTPAsyncClientDecorator;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.http.correlation.ApacheHTTPAsyncClientEndInterceptor;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.http.correlation.ApacheHTTPAsyncClientStartInterceptor;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.http.correlation.ApacheHTTPTransactionDecorator;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.http.correlation.HTTPClientDefaultInterceptor;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.http.correlation.HTTPClientGetInterceptor;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.http.correlation.HTTPGetInputStreamInterceptor;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.http.correlation.JDKHTTPTransactionDecorator;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.http.correlation.Java9HttpClientDecorator;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.http.correlation.Java9HttpRequestDecorator;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.http.correlation.TibcoBWServletTransportDriverTransactionDecorator;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The injector: one instance of each interceptor, built on first use.
 */
@Singleton
@Component
public interface ServiceComponent {

    /**
     * First Id constant, so its interceptor id is 0 and its instance sits in slot 0 of the
     * dispatcher's array.
     */
    TibcoBWServletTransportDriverTransactionDecorator tibcoBWServletTransportDriverTransactionDecorator();

    SynapseHttpCorrelationInterceptor synapseHttpCorrelationInterceptor();

    /**
     * Id ordinal 2: woven calls for this decorator push the constant 2 as their interceptor id.
     */
    JDKHTTPTransactionDecorator jdkHTTPTransactionDecorator();

    HTTPGetInputStreamInterceptor httpGetInputStreamInterceptor();

    /**
     * The producer and consumer interceptors are adjacent constants, ordinals 4 and 5.
     */
    ActivityInProcessProducerInterceptor activityInProcessProducerInterceptor();

    ActivityInProcessConsumerInterceptor activityInProcessConsumerInterceptor();

    ApacheHTTPAsyncClientDecorator apacheHTTPAsyncClientDecorator();

    /**
     * Id ordinal 7, right after the HTTP 4 async decorator at 6.
     */
    ApacheHTTP5AsyncClientDecorator apacheHTTP5AsyncClientDecorator();

    ApacheHTTPAsyncClientStartInterceptor apacheHTTPAsyncClientStartInterceptor();

    ApacheHTTPAsyncClientEndInterceptor apacheHTTPAsyncClientEndInterceptor();

    ApacheHTTP5AsyncClientEndInterceptor apacheHTTP5AsyncClientEndInterceptor();

    ApacheHTTPAsyncClientConsumerInterceptor apacheHTTPAsyncClientConsumerInterceptor();

    /**
     * Id ordinal 12.
     */
    ApacheAsyncHTTPTransactionDecorator apacheAsyncHTTPTransactionDecorator();

    HTTPClientDefaultInterceptor httpClientDefaultInterceptor();

    HTTPClientGetInterceptor httpClientGetInterceptor();

    ApacheHTTP4ClientDecorator apacheHTTP4ClientDecorator();

    /**
     * Id ordinal 16; its HTTP 4 counterpart above is 15.
     */
    ApacheHTTP5ClientDecorator apacheHTTP5ClientDecorator();

    ApacheHTTP4RequestDirectorDecorator apacheHTTP4RequestDirectorDecorator();

    ApacheHTTPTransactionDecorator apacheHTTPTransactionDecorator();

    /**
     * Id ordinal 19; the request decorator below is 20.
     */
    Java9HttpClientDecorator java9HttpClientDecorator();

    Java9HttpRequestDecorator java9HttpRequestDecorator();

    /**
     * Last of the 22 Id constants, ordinal 21, the highest slot in the dispatcher's array.
     */
    MuleV41ArtifactClassLoaderInterceptor muleV41ArtifactClassLoaderInterceptor();
}

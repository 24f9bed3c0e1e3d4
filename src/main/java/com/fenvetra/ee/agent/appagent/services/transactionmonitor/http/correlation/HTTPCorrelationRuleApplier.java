/*
 * Installs bytecode-instrumentation rules that attach HTTP correlation interceptors to the
 * outgoing-request and response methods of several HTTP clients: the JDK HttpURLConnection,
 * HTTPClient.HTTPConnection, the Synapse NIO sender, the servlet transport driver named by
 * TIBCO_BW_SERVLET_TRANSPORT_DRIVER, Apache commons-httpclient, Apache HttpClient 4.x and 5.x in
 * blocking and async form, AHC, and jdk.incubator.http. A caller passes in the engine service,
 * then apply() runs seven registration groups. Each group builds filters from the class-name and
 * method-name constants, wraps each filter with an interceptor class in a rule, and hands the rule
 * to the engine's transformation rule engine. bindInterceptors() separately binds, through the
 * injector, one interceptor instance for each interceptor class those rules name. The only state
 * is bciEngine, set in the constructor and read by every registration method.
 */
package com.fenvetra.ee.agent.appagent.services.transactionmonitor.http.correlation;

import com.fenvetra.ee.agent.appagent.entrypoint.bciengine.FastInterceptorClassRegistryBoot;
import com.fenvetra.ee.agent.appagent.kernel.LifeCycleManager;
import com.fenvetra.ee.agent.appagent.kernel.ServiceComponent;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.AClassTransformationRule;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.IBCIEngineService;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.NewImplementationTransformationRule;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.SystemExcludeOverride;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.TransformationRule;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.filters.ClassMethodFilter;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.filters.complex.MatchClassNameFilter;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.filters.complex.MatchInterfaceFilter;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.filters.complex.MatchSuperClassNameFilter;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.filters.complex.MethodInfo;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.common.IRuleApplier;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.common.MIDCUtils;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.common.activity.ActivityInProcessConsumerInterceptor;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.common.activity.ActivityInProcessProducerInterceptor;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.common.activity.CustomActivityContextHelper;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.esb.synapse.SynapseHttpCorrelationInterceptor;
import com.fenvetra.ee.controller.api.dto.transactionmonitor.transactiondefinition.MethodInvocationDataGathererConfig;
import com.fenvetra.ee.util.dtobootimpl.StringMatchBoot;
import com.fenvetra.ee.util.dtobootimpl.StringMatchBootType;

import java.util.Arrays;
import java.util.List;

/**
 * Implements IRuleApplier. apply() only builds and hands over rules, and bindInterceptors() only
 * binds instances, so neither method depends on the other's state inside this class.
 */
public class HTTPCorrelationRuleApplier implements IRuleApplier {

	public static final String GET_INPUTSTREAM_METHOD_NAME = "getInputStream";

	/**
	 * This class sits under sun.net, so registerRulesForHttpURLConnection pairs each rule on it
	 * with a system-exclude override for this exact name.
	 */
	public static final String HTTP_URL_CONNECTION_CLASS_NAME = "sun.net.www.protocol.http.HttpURLConnection";

	public static final String WRITE_REQUESTS_METHOD_NAME = "writeRequests";

    public static final String APACHE_HTTP_METHOD_DIRECTOR_CLASS_NAME = "org.apache.commons.httpclient.HttpMethodDirector";

    public static final String EXECUTE_METHOD_NAME = "executeMethod";


    /**
     * Matched by exact class name together with SEND_MESSAGE_NAME. Its rule uses
     * TibcoBWServletTransportDriverTransactionDecorator.
     */
    public static final String TIBCO_BW_SERVLET_TRANSPORT_DRIVER = "com.tibco.plugin.share.http.wssdk.ServletTransportDriver";

    public static final String SEND_MESSAGE_NAME = "sendMessage";

    public static final String APACHE_ASYNC_HTTP_CLIENT_CLASS_NAME = "org.apache.ahc.AsyncHttpClient";

    public static final String APACHE_ASYNC_HTTP_CLIENT_SEND_REQUEST_METHOD_NAME = "sendRequest";

    public static final String SYNAPSE_HTTP_CLIENT_CLASS = "org.apache.synapse.transport.nhttp.HttpCoreNIOSender";

    public static final String SYNAPSE_HTTP_CLIENT_SEND_METHOD = "sendAsyncRequest";

    /**
     * GET is kept apart from the other HTTPConnection verbs because it is bound to
     * HTTPClientGetInterceptor, while Post, Put and Delete share HTTPClientDefaultInterceptor.
     */
    public static final String HTTP_CLIENT_CONNECTION_CLASS = "HTTPClient.HTTPConnection";

    public static final String HTTP_CLIENT_CONNECTION_GET_METHOD = "Get";

    /**
     * Each entry becomes its own name-only rule on HTTP_CLIENT_CONNECTION_CLASS, so three rules in
     * all. Adding a verb here gives it the default interceptor.
     */
    private static final String[] HTTP_CLIENT_CONNECTION_METHODS = new String[] { "Post", "Put", "Delete" };


    /**
     * Three separate "execute" constants exist for the RequestDirector, 5.x and 4.3 rules, so
     * changing one leaves the other two untouched.
     */
    private static final String APACHE_HTTP_CLIENT_EXECUTE_METHOD = "execute";

    /**
     * Return type in the RequestDirector execute signature. Together with the three parameter
     * types below, it narrows that rule to a single overload.
     */
    private static final String APACHE_HTTP_RESPONSE = "org.apache.http.HttpResponse";

    //org.apache.http.HttpHost
    private static final String APACHE_HTTP_HOST = "org.apache.http.HttpHost";

    //org.apache.http.HttpRequest
    private static final String APACHE_HTTP_REQUEST = "org.apache.http.HttpRequest";

    //org.apache.http.protocol.HttpContext
    private static final String APACHE_HTTP_PROTOCOL_HTTP_CONTEXT = "org.apache.http.protocol.HttpContext";

    private static final String APACHE_HTTP_CLIENT_REQUEST_DIRECTOR = "org.apache.http.client.RequestDirector";

    /**
     * This type and BlockingQueue form the two-parameter signature that selects the AHC
     * sendRequest overload.
     */
    private static final String APACHE_AHC_CODEC_HTTP_REQUEST_MESSAGE = "org.apache.ahc.codec.HttpRequestMessage";

    private static final String JAVA_UTIL_CONCURRENT_BLOCKING_QUEUE = "java.util.concurrent.BlockingQueue";

    //APACHE 5.x
    private static final String APACHE_V5_HTTP_CLIENT_INTERFACE = "org.apache.hc.client5.http.classic.HttpClient";
    private static final String APACHE_V5_HTTP_CLIENT_EXECUTE_METHOD = "execute";

    /**
     * Used only by the third forked-instance marker, which matches this class by its own name
     * rather than as a superclass.
     */
    private static final String HTTP5_REQUEST_BASE = "org.apache.hc.client5.http.classic.methods.HttpUriRequestBase";

    private static final String APACHE_V5_HTTP_ASYNC_REQUEST_PRODUCER = "org.apache.hc.core5.http.nio.AsyncRequestProducer";

    private static final String APACHE_V5_HTTP_ASYNC_CLIENT_PRODUCER_SEND_REQUEST = "sendRequest";

    /**
     * Both stream handlers, HTTP/1 and HTTP/2, receive the same set of commitRequest rules:
     * decorator, consumer, producer and start.
     */
    private static final String APACHE_V5_HTTP_ASYNC_HTTP1_STREAM_HANDLER = "org.apache.hc.core5.http.impl.nio.ClientHttp1StreamHandler";

    private static final String APACHE_V5_HTTP_ASYNC_HTTP2_STREAM_HANDLER = "org.apache.hc.core5.http2.impl.nio.ClientH2StreamHandler";

    private static final String APACHE_V5_HTTP_ASYNC_COMMIT_REQUEST = "commitRequest";

    /**
     * Sole step of the invoked data-gatherer path used by the consumer rules on commitRequest.
     */
    private static final String APACHE_V5_HTTP_ASYNC_HTTP_CONTEXT = "context";

    /**
     * The "$1" suffix names an anonymous inner class of HttpAsyncMainClientExec. Its
     * val$clientContext member is the first step of the gatherer path registered for it.
     */
    private static final String APACHE_V5_HTTP_ASYNC_CLIENT_EXCHANGE_HANDLER_ANON_CLASS = "org.apache.hc.client5.http.impl.async.HttpAsyncMainClientExec$1";

    private static final String APACHE_V5_HTTP_ASYNC_CLIENT_BASIC_EXCHANGE_HANDLER = "org.apache.hc.core5.http.nio.support.BasicClientExchangeHandler";

    private static final String APACHE_V5_HTTP_ASYNC_CLIENT_EXCHANGE_CONSUME_RESPONSE = "consumeResponse";

    private static final String APACHE_V5_HTTP_ASYNC_CLIENT_EXCHANGE_CANCEL = "cancel";

    private static final String APACHE_V5_HTTP_ASYNC_CLIENT_EXCHANGE_FAILED = "failed";

    /**
     * Every filter built from this array covers all three methods. Both the consumer rules and the
     * 5.x end rules use it, so adding a method here widens both.
     */
    private static final String [] APACHE_V5_HTTP_ASYNC_CLIENT_EXCHANGE_METHODS = new String [] { APACHE_V5_HTTP_ASYNC_CLIENT_EXCHANGE_CONSUME_RESPONSE, APACHE_V5_HTTP_ASYNC_CLIENT_EXCHANGE_CANCEL, APACHE_V5_HTTP_ASYNC_CLIENT_EXCHANGE_FAILED };


    //APACHE 4.x
    private static final String APACHE_V4_3_HTTP_CLIENT_INTERFACE = "org.apache.http.client.HttpClient";

    private static final String APACHE_V4_3_HTTP_CLIENT_EXECUTE_METHOD = "execute";

    private static final String APACHE_V4_1_HTTP_ASYNC_REQUEST_PRODUCER = "org.apache.http.nio.protocol.BasicAsyncRequestProducer";

    /**
     * "<init>" is the JVM name for constructors. The filter using it therefore targets
     * constructors of classes matched by superclass name BasicAsyncRequestProducer.
     */
    private static final String APACHE_V4_1_HTTP_ASYNC_CLIENT_METHOD = "<init>";

    private static final String APACHE_V4_1_HTTP_ASYNC_CLIENT_CONNECTION = "org.apache.http.impl.nio.DefaultNHttpClientConnection";

    /**
     * submitRequest on APACHE_V4_1_HTTP_ASYNC_CLIENT_CONNECTION receives four separate rules:
     * decorator, consumer, producer and start.
     */
    private static final String APACHE_V4_1_HTTP_ASYNC_SUBMIT_REQUEST = "submitRequest";

    private static final String APACHE_V4_1_HTTP_ASYNC_CLIENT_HANDLER_SUPERCLASS = "org.apache.http.impl.nio.client.AbstractClientExchangeHandler";

    /**
     * Completion callbacks of the AbstractClientExchangeHandler hierarchy. The same array feeds
     * both the consumer rule and the end rule, so every listed callback carries both.
     */
    private static final String [] APACHE_V4_1_HTTP_ASYNC_CLIENT_RESPONSE_METHODS = { "responseCompleted", "executionFailed", "executionCancelled" };

    /**
     * The jdk.incubator.http constants describe the incubator client. Names containing "$", such
     * as HttpResponse$BodyHandler, are binary names of nested types.
     */
    private static final String JAVA9_HTTP_MULTI_EXCHANGE_CLASS = "jdk.incubator.http.MultiExchange";

    private static final String JAVA9_HTTP_RESPONSE_CLASS = "jdk.incubator.http.HttpResponse";

    private static final String JAVA9_HTTP_MULTI_EXCHANGE_RESPONSE_METHOD = "response";

    private static final String JAVA9_HTTP_MULTI_EXCHANGE_ASYNC_METHOD = "responseAsync";

	  private static final String JAVA9_HTTP_MULTI_EXCHANGE_MULTI_RESP_ASYNC_METHOD = "multiResponseAsync";

	  private static final String JAVA9_HTTP_CLIENT_CLASS = "jdk.incubator.http.HttpClient";

	  private static final String JAVA9_HTTP_REQUEST_CLASS = "jdk.incubator.http.HttpRequest";

	  private static final String JAVA9_HTTP_CLIENT_SEND_METHOD = "send";

	  private static final String JAVA9_HTTP_CLIENT_SEND_ASYNC_METHOD = "sendAsync";

	  private static final String JAVA9_HTTP_CLIENT_BODY_HANDLER_CLASS = "jdk.incubator.http.HttpResponse$BodyHandler";

	  private static final String JAVA9_HTTP_CLIENT_MULTI_PROC_CLASS = "jdk.incubator.http.HttpResponse$MultiProcessor";

    /**
     * Return type shared by responseAsync, multiResponseAsync and both sendAsync overloads in the
     * Java 9 MethodInfo entries.
     */
    private static final String JAVA_COMP_FUTURE_CLASS = "java.util.concurrent.CompletableFuture";

    /**
     * Used with a superclass filter, so the marker applies to classes matched through
     * HttpRequestBase rather than to that one class name.
     */
    private static final String HTTP_REQUEST_BASE = "org.apache.http.client.methods.HttpRequestBase";

    /**
     * These four constants are slash-separated JVM internal names, unlike the dotted names used by
     * the filters. The two interface names and the two template names are passed in matching
     * order, IForkedInstanceTemplate beside ForkedInstanceTemplate.
     */
    private static final String IFORKED_INSTANCE_TEMPLATE = "com/fenvetra/ee/agent/appagent/boot/intf/IForkedInstanceTemplate";

    private static final String IASYNC_EXIT_CORRELATION_TEMPLATE = "com/fenvetra/ee/agent/appagent/boot/intf/IAsyncExitCorrelationTemplate";

    private static final String FORKED_INSTANCE_TEMPLATE = "com/fenvetra/ee/agent/appagent/services/bciengine/templates/ForkedInstanceTemplate";

    private static final String ASYNC_EXIT_CORRELATION_TEMPLATE = "com/fenvetra/ee/agent/appagent/services/bciengine/templates/AsyncExitCorrelationTemplate";

    private static final String HTTP_REQUEST_WRAPPER = "org.apache.http.client.methods.HttpRequestWrapper";

    /**
     * Set only by the constructor. Every registration method calls getTransformationRuleEngine()
     * on it afresh for each rule.
     */
    private IBCIEngineService bciEngine;

    /**
     * The service is stored as given. A null service is not rejected here, and apply() would then
     * throw NullPointerException at the first getTransformationRuleEngine() call, in
     * registerRulesForHttpURLConnection.
     */
    public HTTPCorrelationRuleApplier(IBCIEngineService bciEngineService) {
		bciEngine = bciEngineService;
	}

	@Override
	public void bindInterceptors() {
	    // The injector may be null. In that case nothing is bound and no error is raised.
	    ServiceComponent dagger = LifeCycleManager.getInjector();

	    if (dagger != null) {
	        // Each interceptor class that appears in a rule below has a matching accessor call in
	        // this block, 21 in all. Keep the two lists in step when adding a rule with a new
	        // interceptor class.
	        FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(dagger.tibcoBWServletTransportDriverTransactionDecorator());
	        FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(dagger.synapseHttpCorrelationInterceptor());
	        FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(dagger.jdkHTTPTransactionDecorator());
	        FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(dagger.httpGetInputStreamInterceptor());
	        FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(dagger.activityInProcessProducerInterceptor());
	        FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(dagger.activityInProcessConsumerInterceptor());
	        FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(dagger.apacheHTTPAsyncClientDecorator());
	        FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(dagger.apacheHTTP5AsyncClientDecorator());
	        FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(dagger.apacheHTTPAsyncClientStartInterceptor());
	        FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(dagger.apacheHTTPAsyncClientEndInterceptor());
	        FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(dagger.apacheHTTP5AsyncClientEndInterceptor());
	        FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(dagger.apacheHTTPAsyncClientConsumerInterceptor());
	        FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(dagger.apacheAsyncHTTPTransactionDecorator());
	        FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(dagger.httpClientDefaultInterceptor());
	        FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(dagger.httpClientGetInterceptor());
	        FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(dagger.apacheHTTP4ClientDecorator());
	        FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(dagger.apacheHTTP5ClientDecorator());
	        FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(dagger.apacheHTTP4RequestDirectorDecorator());
	        FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(dagger.apacheHTTPTransactionDecorator());
	        FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(dagger.java9HttpClientDecorator());
            FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(dagger.java9HttpRequestDecorator());
	    }
	}

	@Override
	public void unapply() {
	}

	@Override
	public void apply() {
		// The whole registration runs on every apply() call. Calling it twice builds and hands
		// over a second, separate set of rule objects.
		applyHTTPCorrelationRules();
	}

	private void applyHTTPCorrelationRules() {
	    // Each group uses only its own local filters and the shared engine. Reordering the groups
	    // changes only the order in which rules reach the engine.
	    registerRulesForHttpURLConnection();
	    registerRulesForTibcoServletTransportDriver();
	    registerForApacheSynapseHttp();
        registerRulesForHttpClientConnection();
	    registerRulesForApacheHttpClient();
        registerRuleForApacheAsyncHttpClient();
        registerRuleForJava9Client();
	}

	private void registerForApacheSynapseHttp() {
        // The method is selected by name alone through an EQUALS matcher, unlike the
        // MethodInfo-based filters that also give return and parameter types.
        MatchClassNameFilter synapseExitFilter = new MatchClassNameFilter(SYNAPSE_HTTP_CLIENT_CLASS, new StringMatchBoot(StringMatchBootType.EQUALS, SYNAPSE_HTTP_CLIENT_SEND_METHOD));
        TransformationRule txCorrelationRuleForSynapse = new TransformationRule(synapseExitFilter, SynapseHttpCorrelationInterceptor.class);
        bciEngine.getTransformationRuleEngine().registerTransformationRule(txCorrelationRuleForSynapse);
    }

    private void registerRulesForTibcoServletTransportDriver() {
        MatchClassNameFilter txCorrelationFilterForTibco =
            new MatchClassNameFilter(TIBCO_BW_SERVLET_TRANSPORT_DRIVER, new StringMatchBoot(StringMatchBootType.EQUALS, SEND_MESSAGE_NAME));
        // Same shape as the Synapse rule: one exact class name, one exact method name, one
        // interceptor class.
        TransformationRule txCorrelationRuleForTibco = new TransformationRule(txCorrelationFilterForTibco, TibcoBWServletTransportDriverTransactionDecorator.class);
        bciEngine.getTransformationRuleEngine().registerTransformationRule(txCorrelationRuleForTibco);
    }

    /**
	 * Applies the methods to correlate the calls that are made using apache http client.
	 */
	private void registerRulesForApacheHttpClient() {

	    // A name-only matcher for "execute" with no parameter types, so the 5.x rule is not
	    // narrowed to any particular execute signature.
	    StringMatchBoot methodNameMatcher = new StringMatchBoot(StringMatchBootType.EQUALS, APACHE_V5_HTTP_CLIENT_EXECUTE_METHOD);
	    //Interceptors for the Http Apache Client 5.x
        ClassMethodFilter filter = new MatchInterfaceFilter(APACHE_V5_HTTP_CLIENT_INTERFACE, methodNameMatcher);
        // Targets classes found through MatchInterfaceFilter on the 5.x classic HttpClient
        // interface, decorated by ApacheHTTP5ClientDecorator.
        TransformationRule rule = new TransformationRule(filter, ApacheHTTP5ClientDecorator.class);
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);


        //Interceptors for the Http Apache Client 4.3.x and above
        methodNameMatcher = new StringMatchBoot(StringMatchBootType.EQUALS, APACHE_V4_3_HTTP_CLIENT_EXECUTE_METHOD);
        // The same pattern for the 4.3 HttpClient interface. A fresh matcher is built even though
        // the string equals the 5.x one, because each API has its own constant.
        filter = new MatchInterfaceFilter(APACHE_V4_3_HTTP_CLIENT_INTERFACE, methodNameMatcher);
        rule = new TransformationRule(filter, ApacheHTTP4ClientDecorator.class);
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);

        //for apache's http
        MatchClassNameFilter txCorrelationFilterForApache =
            new MatchClassNameFilter(APACHE_HTTP_METHOD_DIRECTOR_CLASS_NAME, new StringMatchBoot(StringMatchBootType.EQUALS, EXECUTE_METHOD_NAME));
        // Covers HttpMethodDirector.executeMethod by exact class name, with
        // ApacheHTTPTransactionDecorator.
        TransformationRule txCorrelationRuleForApache = new TransformationRule(txCorrelationFilterForApache, ApacheHTTPTransactionDecorator.class);
        bciEngine.getTransformationRuleEngine().registerTransformationRule(txCorrelationRuleForApache);

        //for apache's http
        MethodInfo executeMethod = new MethodInfo(APACHE_HTTP_CLIENT_EXECUTE_METHOD, APACHE_HTTP_RESPONSE,
            new String [] { APACHE_HTTP_HOST,  APACHE_HTTP_REQUEST, APACHE_HTTP_PROTOCOL_HTTP_CONTEXT});
        // Here the MethodInfo carries the name "execute", the return type HttpResponse and three
        // parameter types (HttpHost, HttpRequest, HttpContext). Only execute methods of that shape
        // on RequestDirector implementors get ApacheHTTP4RequestDirectorDecorator.
        MatchInterfaceFilter txCorrelationFilterForApache4 = new MatchInterfaceFilter(APACHE_HTTP_CLIENT_REQUEST_DIRECTOR, executeMethod);
        TransformationRule txCorrelationRuleForApache4 = new TransformationRule(txCorrelationFilterForApache4, ApacheHTTP4RequestDirectorDecorator.class);
        bciEngine.getTransformationRuleEngine().registerTransformationRule(txCorrelationRuleForApache4);

	}


	/**
	 * Instruments the HttpURLConnection
	 */
	private void registerRulesForHttpURLConnection() {

		// Transaction correlation rules start here
    MatchClassNameFilter txCorrelationFilter = new MatchClassNameFilter(
        HTTP_URL_CONNECTION_CLASS_NAME,
			new StringMatchBoot(StringMatchBootType.EQUALS, WRITE_REQUESTS_METHOD_NAME));
    TransformationRule txCorrelationRule = new TransformationRule(
        txCorrelationFilter,
			JDKHTTPTransactionDecorator.class);
		// HttpURLConnection sits under sun.net, which the engine treats as a system package. This
		// override lifts that exclusion for that one class name, so the writeRequests rule can
		// reach it.
		SystemExcludeOverride override = new SystemExcludeOverride(new StringMatchBoot(StringMatchBootType.EQUALS, HTTP_URL_CONNECTION_CLASS_NAME));
		bciEngine.getTransformationRuleEngine().overrideSystemExclude(override);
		// The rule is handed over only after the override above, so the engine already has the
		// exclusion lifted when it receives the rule.
		bciEngine.getTransformationRuleEngine().registerTransformationRule(txCorrelationRule);

		//Transaction correlation rule for getInputStream
    txCorrelationFilter = new MatchClassNameFilter(
        HTTP_URL_CONNECTION_CLASS_NAME,
			new StringMatchBoot(StringMatchBootType.EQUALS, GET_INPUTSTREAM_METHOD_NAME));
		// The same filter variable is reused for a second rule on getInputStream, with
		// HTTPGetInputStreamInterceptor.
		txCorrelationRule = new TransformationRule(txCorrelationFilter, HTTPGetInputStreamInterceptor.class);
		// A new override for the same class name is built again here, so each of the two rules in
		// this method is preceded by its own override.
		override = new SystemExcludeOverride(new StringMatchBoot(StringMatchBootType.EQUALS, HTTP_URL_CONNECTION_CLASS_NAME));
		bciEngine.getTransformationRuleEngine().overrideSystemExclude(override);
		bciEngine.getTransformationRuleEngine().registerTransformationRule(txCorrelationRule);

	}

	private void registerRulesForHttpClientConnection() {
        // Example: for "Post", the filter pairs HTTPClient.HTTPConnection with EQUALS "Post" and
        // the rule uses HTTPClientDefaultInterceptor. The loop repeats this for Put and Delete.
        for (String method : HTTP_CLIENT_CONNECTION_METHODS) {
            MatchClassNameFilter filter = new MatchClassNameFilter(
                HTTP_CLIENT_CONNECTION_CLASS,
                new StringMatchBoot(StringMatchBootType.EQUALS, method));
            TransformationRule rule = new TransformationRule(filter, HTTPClientDefaultInterceptor.class);
            bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);
        }

        // GET gets its own filter outside the loop because its interceptor class differs from the
        // default used for the other verbs.
        MatchClassNameFilter filter = new MatchClassNameFilter(
            HTTP_CLIENT_CONNECTION_CLASS,
            new StringMatchBoot(StringMatchBootType.EQUALS, HTTP_CLIENT_CONNECTION_GET_METHOD));
        TransformationRule rule = new TransformationRule(filter, HTTPClientGetInterceptor.class);
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);
    }


	/**
	 * Applies the methods to correlate the calls that are made using ApacheAsync http client.
	 */
	private void registerRuleForApacheAsyncHttpClient() {

		// This MethodInfo gives the name and two parameter types but no return type. The AHC
		// sendRequest overload is picked by the (HttpRequestMessage, BlockingQueue) parameter
		// list.
		MethodInfo twoArgMethodInfo = new MethodInfo(APACHE_ASYNC_HTTP_CLIENT_SEND_REQUEST_METHOD_NAME,
				new String [] { APACHE_AHC_CODEC_HTTP_REQUEST_MESSAGE, JAVA_UTIL_CONCURRENT_BLOCKING_QUEUE });

		MatchClassNameFilter txCorrelationFilterForAsyncApache =
			new MatchClassNameFilter(APACHE_ASYNC_HTTP_CLIENT_CLASS_NAME,
					twoArgMethodInfo);
		TransformationRule txCorrelationRuleForAsyncApache = new TransformationRule(txCorrelationFilterForAsyncApache, ApacheAsyncHTTPTransactionDecorator.class);
		bciEngine.getTransformationRuleEngine().registerTransformationRule(txCorrelationRuleForAsyncApache);


		// First of four rules on DefaultNHttpClientConnection.submitRequest, here with
		// ApacheHTTPAsyncClientDecorator.
		StringMatchBoot methodNameMatcher = new StringMatchBoot(StringMatchBootType.EQUALS, APACHE_V4_1_HTTP_ASYNC_SUBMIT_REQUEST);
		ClassMethodFilter filter = new MatchClassNameFilter(APACHE_V4_1_HTTP_ASYNC_CLIENT_CONNECTION, methodNameMatcher);
		TransformationRule rule = new TransformationRule(filter, ApacheHTTPAsyncClientDecorator.class);
		bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);

		 //5.x
        methodNameMatcher = new StringMatchBoot(StringMatchBootType.EQUALS, APACHE_V5_HTTP_ASYNC_COMMIT_REQUEST);
        //v5.x Interceptors for HTTP 1.x
        filter = new MatchClassNameFilter(APACHE_V5_HTTP_ASYNC_HTTP1_STREAM_HANDLER, methodNameMatcher);
        rule = new TransformationRule(filter, ApacheHTTP5AsyncClientDecorator.class);
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);

        //v5.x Interceptors for HTTP 2.0
        methodNameMatcher = new StringMatchBoot(StringMatchBootType.EQUALS, APACHE_V5_HTTP_ASYNC_COMMIT_REQUEST);
        filter = new MatchClassNameFilter(APACHE_V5_HTTP_ASYNC_HTTP2_STREAM_HANDLER, methodNameMatcher);
        rule = new TransformationRule(filter, ApacheHTTP5AsyncClientDecorator.class);
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);

        //Mark the class that the request is released from as an implementor of IForkedInstanceTemplate
        AClassTransformationRule forkedInstanceMarker =
                        new NewImplementationTransformationRule(
                                new MatchSuperClassNameFilter(HTTP_REQUEST_BASE),
                                new String[]{IFORKED_INSTANCE_TEMPLATE, IASYNC_EXIT_CORRELATION_TEMPLATE},
                                new String[]{FORKED_INSTANCE_TEMPLATE, ASYNC_EXIT_CORRELATION_TEMPLATE},
                                true
                        );
        // The marker adds the two interface names and their template implementations to classes
        // matched by superclass HttpRequestBase. The same flag value true is passed to all three
        // markers.
        bciEngine.getTransformationRuleEngine().registerTransformationRule(forkedInstanceMarker);


        //Mark the class that the request is released from as an implementor of IForkedInstanceTemplate
        forkedInstanceMarker =
                        new NewImplementationTransformationRule(
                                new MatchClassNameFilter(HTTP_REQUEST_WRAPPER),
                                new String[]{IFORKED_INSTANCE_TEMPLATE, IASYNC_EXIT_CORRELATION_TEMPLATE},
                                new String[]{FORKED_INSTANCE_TEMPLATE, ASYNC_EXIT_CORRELATION_TEMPLATE},
                                true
                        );
        // The same marker, matched by the exact HttpRequestWrapper class name.
        bciEngine.getTransformationRuleEngine().registerTransformationRule(forkedInstanceMarker);

        //Mark the class that the request is released from as an implementor of IForkedInstanceTemplate
        forkedInstanceMarker =
                        new NewImplementationTransformationRule(
                                new MatchClassNameFilter(HTTP5_REQUEST_BASE),
                                new String[]{IFORKED_INSTANCE_TEMPLATE, IASYNC_EXIT_CORRELATION_TEMPLATE},
                                new String[]{FORKED_INSTANCE_TEMPLATE, ASYNC_EXIT_CORRELATION_TEMPLATE},
                                true
                        );
        // The same marker again, for the 5.x HttpUriRequestBase class.
        bciEngine.getTransformationRuleEngine().registerTransformationRule(forkedInstanceMarker);


        //Interceptor to capture the request producer
        MethodInvocationDataGathererConfig dataGathererConfig = MIDCUtils.createPositionDataGathererConfig(new String[] { "this" }, 1);
        filter = new MatchSuperClassNameFilter(APACHE_V4_1_HTTP_ASYNC_REQUEST_PRODUCER, new StringMatchBoot(StringMatchBootType.EQUALS, APACHE_V4_1_HTTP_ASYNC_CLIENT_METHOD));
        rule = new TransformationRule(filter, ActivityInProcessProducerInterceptor.class, CustomActivityContextHelper.createCustomActivityContext(dataGathererConfig, false, false, null));
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);

        // On submitRequest, the consumer side gathers through "getOriginal" with the value 0. Its
        // context is created with the first flag true, unlike the producer rule above.
        dataGathererConfig = MIDCUtils.createPositionDataGathererConfig(new String[] { "getOriginal" }, 0);
        methodNameMatcher = new StringMatchBoot(StringMatchBootType.EQUALS, APACHE_V4_1_HTTP_ASYNC_SUBMIT_REQUEST);
        filter = new MatchClassNameFilter(APACHE_V4_1_HTTP_ASYNC_CLIENT_CONNECTION, methodNameMatcher);
        rule = new TransformationRule(filter, ApacheHTTPAsyncClientConsumerInterceptor.class, CustomActivityContextHelper.createCustomActivityContext(dataGathererConfig, true, false, null));
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);

        //DefaultNHttpClientConnection.submitRequest(), the this reference
        dataGathererConfig = MIDCUtils.createPositionDataGathererConfig(new String[] { "this" }, 0);
        methodNameMatcher = new StringMatchBoot(StringMatchBootType.EQUALS, APACHE_V4_1_HTTP_ASYNC_SUBMIT_REQUEST);
        filter = new MatchClassNameFilter(APACHE_V4_1_HTTP_ASYNC_CLIENT_CONNECTION, methodNameMatcher);
        rule = new TransformationRule(filter, ActivityInProcessProducerInterceptor.class, CustomActivityContextHelper.createCustomActivityContext(dataGathererConfig, false, false, null));
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);

        // An invoked gatherer path of two steps, localContext then getAttribute(http.request). It
        // is attached as a consumer to the three completion callbacks.
        dataGathererConfig = MIDCUtils.createInvokedDataGathererConfig(new String[] { "localContext", "getAttribute(http.request)" });
        filter = new MatchSuperClassNameFilter(APACHE_V4_1_HTTP_ASYNC_CLIENT_HANDLER_SUPERCLASS, APACHE_V4_1_HTTP_ASYNC_CLIENT_RESPONSE_METHODS);
        rule = new TransformationRule(filter, ActivityInProcessConsumerInterceptor.class, CustomActivityContextHelper.createCustomActivityContext(dataGathererConfig, true, false, null));
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);

        //to mark http transaction start
		methodNameMatcher = new StringMatchBoot(StringMatchBootType.EQUALS, APACHE_V4_1_HTTP_ASYNC_SUBMIT_REQUEST);
        filter = new MatchClassNameFilter(APACHE_V4_1_HTTP_ASYNC_CLIENT_CONNECTION, methodNameMatcher);
        rule = new TransformationRule(filter, ApacheHTTPAsyncClientStartInterceptor.class);
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);

        //to mark http transaction end
        filter = new MatchSuperClassNameFilter(APACHE_V4_1_HTTP_ASYNC_CLIENT_HANDLER_SUPERCLASS, APACHE_V4_1_HTTP_ASYNC_CLIENT_RESPONSE_METHODS);
        rule = new TransformationRule(filter, ApacheHTTPAsyncClientEndInterceptor.class);
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);

        //5.x
        //AsyncRequestProducer.sendRequest(), the this reference
        methodNameMatcher = new StringMatchBoot(StringMatchBootType.EQUALS, APACHE_V5_HTTP_ASYNC_CLIENT_PRODUCER_SEND_REQUEST);
        // For 5.x, the producer is captured on AsyncRequestProducer implementors' sendRequest,
        // gathering "this" with the value 1. Unlike the 4.x constructor rule, its context's first
        // flag is true.
        dataGathererConfig = MIDCUtils.createPositionDataGathererConfig(new String[] { "this" }, 1);
        filter = new MatchInterfaceFilter(APACHE_V5_HTTP_ASYNC_REQUEST_PRODUCER, methodNameMatcher);
        rule = new TransformationRule(filter, ActivityInProcessProducerInterceptor.class, CustomActivityContextHelper.createCustomActivityContext(dataGathererConfig, true, false, null));
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);

        //v5.x Interceptors for HTTP 1.x
        dataGathererConfig = MIDCUtils.createInvokedDataGathererConfig(new String[] { APACHE_V5_HTTP_ASYNC_HTTP_CONTEXT });
        methodNameMatcher = new StringMatchBoot(StringMatchBootType.EQUALS, APACHE_V5_HTTP_ASYNC_COMMIT_REQUEST);
        filter = new MatchClassNameFilter(APACHE_V5_HTTP_ASYNC_HTTP1_STREAM_HANDLER, methodNameMatcher);
        rule = new TransformationRule(filter, ActivityInProcessConsumerInterceptor.class, CustomActivityContextHelper.createCustomActivityContext(dataGathererConfig, true, false, null));
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);

        //v5.x Interceptors for HTTP 2.0
        dataGathererConfig = MIDCUtils.createInvokedDataGathererConfig(new String[] { APACHE_V5_HTTP_ASYNC_HTTP_CONTEXT });
        methodNameMatcher = new StringMatchBoot(StringMatchBootType.EQUALS, APACHE_V5_HTTP_ASYNC_COMMIT_REQUEST);
        filter = new MatchClassNameFilter(APACHE_V5_HTTP_ASYNC_HTTP2_STREAM_HANDLER, methodNameMatcher);
        rule = new TransformationRule(filter, ActivityInProcessConsumerInterceptor.class, CustomActivityContextHelper.createCustomActivityContext(dataGathererConfig, true, false, null));
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);

        //v5.x Interceptors for HTTP 1.x
        dataGathererConfig = MIDCUtils.createPositionDataGathererConfig(new String[] { "this" }, 0);
        methodNameMatcher = new StringMatchBoot(StringMatchBootType.EQUALS, APACHE_V5_HTTP_ASYNC_COMMIT_REQUEST);
        filter = new MatchClassNameFilter(APACHE_V5_HTTP_ASYNC_HTTP1_STREAM_HANDLER, methodNameMatcher);
        rule = new TransformationRule(filter, ActivityInProcessProducerInterceptor.class, CustomActivityContextHelper.createCustomActivityContext(dataGathererConfig, true, false, null));
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);

        //v5.x Interceptors for HTTP 2.0
        dataGathererConfig = MIDCUtils.createPositionDataGathererConfig(new String[] { "this" }, 0);
        methodNameMatcher = new StringMatchBoot(StringMatchBootType.EQUALS, APACHE_V5_HTTP_ASYNC_COMMIT_REQUEST);
        filter = new MatchClassNameFilter(APACHE_V5_HTTP_ASYNC_HTTP2_STREAM_HANDLER, methodNameMatcher);
        rule = new TransformationRule(filter, ActivityInProcessProducerInterceptor.class, CustomActivityContextHelper.createCustomActivityContext(dataGathererConfig, true, false, null));
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);

        //request producer concrete class
        dataGathererConfig = MIDCUtils.createInvokedDataGathererConfig(new String[] { "requestProducer", "request" });
        filter = new MatchClassNameFilter(APACHE_V5_HTTP_ASYNC_CLIENT_BASIC_EXCHANGE_HANDLER,
                                 APACHE_V5_HTTP_ASYNC_CLIENT_EXCHANGE_METHODS);
        rule = new TransformationRule(filter, ActivityInProcessConsumerInterceptor.class, CustomActivityContextHelper.createCustomActivityContext(dataGathererConfig, true, false, null));
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);

        //exchange handler of the async client
        dataGathererConfig = MIDCUtils.createInvokedDataGathererConfig(new String[] { "val$clientContext", "getAttribute(http.request)" });
        filter = new MatchClassNameFilter(APACHE_V5_HTTP_ASYNC_CLIENT_EXCHANGE_HANDLER_ANON_CLASS,
                                 APACHE_V5_HTTP_ASYNC_CLIENT_EXCHANGE_METHODS);
        rule = new TransformationRule(filter, ActivityInProcessConsumerInterceptor.class, CustomActivityContextHelper.createCustomActivityContext(dataGathererConfig, true, false, null));
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);

        //to mark 5.x http transaction start
        methodNameMatcher = new StringMatchBoot(StringMatchBootType.EQUALS, APACHE_V5_HTTP_ASYNC_COMMIT_REQUEST);
        filter = new MatchClassNameFilter(APACHE_V5_HTTP_ASYNC_HTTP1_STREAM_HANDLER, methodNameMatcher);
        rule = new TransformationRule(filter, ApacheHTTPAsyncClientStartInterceptor.class);
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);

        // A fresh matcher is built for the HTTP/2 handler, with the same commitRequest value.
        methodNameMatcher = new StringMatchBoot(StringMatchBootType.EQUALS, APACHE_V5_HTTP_ASYNC_COMMIT_REQUEST);
        filter = new MatchClassNameFilter(APACHE_V5_HTTP_ASYNC_HTTP2_STREAM_HANDLER, methodNameMatcher);
        rule = new TransformationRule(filter, ApacheHTTPAsyncClientStartInterceptor.class);
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);

        //to mark 5.x http transaction end
        filter = new MatchClassNameFilter(APACHE_V5_HTTP_ASYNC_CLIENT_BASIC_EXCHANGE_HANDLER,
                                 APACHE_V5_HTTP_ASYNC_CLIENT_EXCHANGE_METHODS);
        rule = new TransformationRule(filter, ApacheHTTP5AsyncClientEndInterceptor.class);
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);

        // The end interceptor is added to the anonymous exchange handler class as well, matching
        // its consumer rule.
        filter = new MatchClassNameFilter(APACHE_V5_HTTP_ASYNC_CLIENT_EXCHANGE_HANDLER_ANON_CLASS,
                                 APACHE_V5_HTTP_ASYNC_CLIENT_EXCHANGE_METHODS);
        rule = new TransformationRule(filter, ApacheHTTP5AsyncClientEndInterceptor.class);
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);

	}



    /**
     * Covers the incubator HTTP client in two rules: one on MultiExchange response methods and one
     * on HttpClient send methods. Each rule selects methods by a list of MethodInfo entries rather
     * than a single name.
     */
    private void registerRuleForJava9Client() {

        // The array is filled by index and then viewed through Arrays.asList, which gives a
        // fixed-size list backed by that array.
        MethodInfo[] httpRequestMethods = new MethodInfo [3];
        // These entries give a name and a return type but no parameter types: response returns
        // HttpResponse, while responseAsync and multiResponseAsync return CompletableFuture.
        httpRequestMethods[0] = new MethodInfo(JAVA9_HTTP_MULTI_EXCHANGE_RESPONSE_METHOD, JAVA9_HTTP_RESPONSE_CLASS);
        httpRequestMethods[1] = new MethodInfo(JAVA9_HTTP_MULTI_EXCHANGE_ASYNC_METHOD, JAVA_COMP_FUTURE_CLASS);
        httpRequestMethods[2] = new MethodInfo(JAVA9_HTTP_MULTI_EXCHANGE_MULTI_RESP_ASYNC_METHOD, JAVA_COMP_FUTURE_CLASS);
        List<MethodInfo> listOfMethodInfo = Arrays.asList(httpRequestMethods);


        // MultiExchange is matched by exact class name, and each listed method gets
        // Java9HttpRequestDecorator.
        ClassMethodFilter filter = new MatchClassNameFilter(JAVA9_HTTP_MULTI_EXCHANGE_CLASS, listOfMethodInfo);
        TransformationRule rule = new TransformationRule(filter, Java9HttpRequestDecorator.class);
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);


        // The variable listOfMethodInfo is reused for the client list after the MultiExchange rule
        // has already been built from the earlier list.
        MethodInfo[] httpClientMethods = new MethodInfo [3];
        httpClientMethods[0] = new MethodInfo(JAVA9_HTTP_CLIENT_SEND_METHOD, JAVA9_HTTP_RESPONSE_CLASS, new String [] { JAVA9_HTTP_REQUEST_CLASS, JAVA9_HTTP_CLIENT_BODY_HANDLER_CLASS });
        // Both sendAsync entries share their name and return type and differ only in the second
        // parameter type, BodyHandler versus MultiProcessor. Together they cover both overloads.
        httpClientMethods[1] = new MethodInfo(JAVA9_HTTP_CLIENT_SEND_ASYNC_METHOD, JAVA_COMP_FUTURE_CLASS, new String [] { JAVA9_HTTP_REQUEST_CLASS, JAVA9_HTTP_CLIENT_BODY_HANDLER_CLASS });
        httpClientMethods[2] = new MethodInfo(JAVA9_HTTP_CLIENT_SEND_ASYNC_METHOD, JAVA_COMP_FUTURE_CLASS, new String [] { JAVA9_HTTP_REQUEST_CLASS, JAVA9_HTTP_CLIENT_MULTI_PROC_CLASS });
        listOfMethodInfo = Arrays.asList(httpClientMethods);


        // HttpClient is matched by superclass name, so send and the two sendAsync shapes are
        // looked for in classes found through that superclass, each with Java9HttpClientDecorator.
        filter = new MatchSuperClassNameFilter(JAVA9_HTTP_CLIENT_CLASS, listOfMethodInfo);
        rule = new TransformationRule(filter, Java9HttpClientDecorator.class);
        bciEngine.getTransformationRuleEngine().registerTransformationRule(rule);
    }

}

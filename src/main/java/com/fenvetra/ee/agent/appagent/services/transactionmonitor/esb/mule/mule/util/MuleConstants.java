package com.fenvetra.ee.agent.appagent.services.transactionmonitor.esb.mule.mule.util;

/**
 * Class and method names are held as plain strings, so this file needs no Mule classes on the
 * classpath. Fields of an interface are implicitly public, static and final.
 */
public interface MuleConstants {
    // HTTPS port to use if otherwise unknown.
    Integer DEFAULT_HTTPS_PORT = 443;

    // Mule Server Request main class for Mule 3.x
    String V38_SERVER_REQUEST_CLASS_NAME = "org.mule.module.http.internal.listener.DefaultHttpListener$1";

    // Mule Server Request main class for Mule versions 4.1.x
    String V41_SERVER_REQUEST_CLASS_NAME = "org.mule.extension.http.internal.listener.HttpListener$1";

    // Mule Server Request method for Mule 3.x
    String V38_SERVER_REQUEST_METHOD_NAME = "handleRequest";

    // Mule Server Request completion class for Mule 3.x
    String V38_SERVER_REQUEST_COMPLETION_INTERFACE_NAME = "org.mule.module.http.internal.listener.async.HttpResponseReadyCallback";

    // Mule Server Request completion class for Mule version 4.1.x
    String V41_SERVER_REQUEST_COMPLETION_INTERFACE_NAME = "org.mule.runtime.http.api.server.async.HttpResponseReadyCallback";

    // Mule Server Request completion method for Mule 3.x
    String V38_SERVER_REQUEST_COMPLETION_METHOD_NAME = "responseReady";

    // The HTTP header getter
    String HEADERS_METHOD_GETTER = "getHeaderValue";

    String ADD_HEADER_METHOD = "put";

    // Cookie header key
    String COOKIE_HEADER_KEY = "Cookie";

    // HTTP and HTTPS scheme names
    String MULE_SCHEME_HTTP = "http";
    String MULE_SCHEME_HTTPS = "https";

    /**
     * Built from HEADERS_METHOD_GETTER, so the result is "getHeaderValue(singularityheader)".
     * Renaming the getter changes all three chains.
     */
    String CORRELATION_HEADER_GETTER_CHAIN = HEADERS_METHOD_GETTER + "(singularityheader)";
    String TRACEPARENT_HEADER_GETTER_CHAIN = HEADERS_METHOD_GETTER + "(traceparent)";
    String TRACESTATE_HEADER_GETTER_CHAIN = HEADERS_METHOD_GETTER + "(tracestate)";

    // Required to get the HTTP headers
    String HEADER_PARAMS_MAP = "paramsMap";

    /*
        Below constants are for async in process correlation.
     */
    String ASYNC_INPROCESS_PRODUCER_CLASS_NAME = "org.mule.DefaultMuleEvent";

    String ASYNC_INPROCESS_PRODUCER_METHOD_NAME = "copy";

    String ASYNC_INPROCESS_MESSAGE_PROCESSOR_CLASS_NAME = "org.mule.processor.AsyncInterceptingMessageProcessor$AsyncMessageProcessorWorker";

    /**
     * "<init>" is the JVM name for a constructor, so this names the worker's constructor rather
     * than an ordinary method.
     */
    String ASYNC_INPROCESS_MESSAGE_PROCESSOR_INIT_METHOD = "<init>";

    String ASYNC_INPROCESS_CONSUMER_METHOD_NAME = "doRun";

    String MULE_MODULE_FLOW_PROCESSING_PHASE_CLASS = "org.mule.runtime.core.internal.execution.ModuleFlowProcessingPhase";

    String MULE_FLOW_PROCESSING_MEDIATOR_CLASS = "org.mule.runtime.core.internal.execution.FlowProcessMediator";

    String CREATE_EVENT_METHOD = "createEvent";

    String ON_TERMINATE_METHOD = "onTerminate";

    String MULE_REFLECTIVE_METHOD_OPERATION_EXECUTOR_CLASS = "org.mule.runtime.module.extension.internal.runtime.operation.ReflectiveMethodOperationExecutor";

    String EXECUTE_METHOD = "execute";

    String MULE_DEFAULT_EXECUTION_MEDIATOR = "org.mule.runtime.module.extension.internal.runtime.operation.DefaultExecutionMediator";

    String TRANSFORM_METHOD = "transform";

    String MULE_ABSTRACT_OPERATION_EXECUTOR = "org.mule.runtime.module.extension.internal.runtime.execution.AbstractCompletableMethodOperationExecutor";

    String DO_EXECUTE_METHOD = "doExecute";

    String MULE_TEMPLATE_ON_ERROR_HANDLER = "org.mule.runtime.core.privileged.exception.TemplateOnErrorHandler";

    String LOG_EXCEPTION_METHOD = "logException";

    /**
     * Given as a name string like the other classes, so it is matched by name rather than by a
     * loaded Class.
     */
    String THROWABLE_CLASS  = "java.lang.Throwable";

    String CORE_EVENT_CLASS = "org.mule.runtime.core.api.event.CoreEvent";

    String THIS = "this";

    /**
     * Written with trailing parentheses, as is GET_CORRELATION_ID, unlike the bare method names
     * such as GET_STATUS_CODE. Keep each form as it is.
     */
    String GET_EVENT = "getEvent()";

    String GET_CORRELATION_ID = "getCorrelationId()";

    String GET_STATUS_CODE = "getStatusCode";

    String V38_MULE_RESPONSE_CLASS = "org.mule.module.http.internal.domain.response.DefaultHttpResponse";

    String V41_MULE_RESPONSE_CLASS = "org.mule.runtime.http.api.domain.message.response.DefaultHttpResponse";

    // MULE ESB Consumer/producer.
    String MULE_JMS_LISTENER_CLASS = "org.mule.jms.commons.internal.source.push.JmsMessageListener";

    String MULE_JMS_CONSUMER_CLASS = "org.mule.jms.commons.internal.consume.JmsMessageConsumer";

    String MULE_MESSAGE_GUID_NODE_PROPERTY = "enable-mule-message-interceptor";

    /**
     * Prefix for interceptor names, e.g.
     * "com.fenvetra.mule.MuleV41ArtifactClassLoaderInterceptor".
     */
    String MULE_NAME_PREFIX = "com.fenvetra.mule.";

    String REQUEST_PACKET_FIELD = "requestPacket";

    String MULE_ARTIFACT_CLASS_LOADER = "org.mule.runtime.module.artifact.api.classloader.MuleArtifactClassLoader";

}

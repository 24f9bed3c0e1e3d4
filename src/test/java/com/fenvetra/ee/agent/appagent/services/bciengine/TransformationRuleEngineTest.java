/*
 * Exercises the transformation rule engine through AgentTestSupport: which classes and methods the
 * started agent's rules weave, and what the woven methods log. A separate engine instance shows
 * that a system class is skipped until an override names it. A final test swaps in recording
 * interceptors to show that woven methods keep their results and exceptions even when an
 * interceptor's begin throws, and then rebinds the injector's instances. The tests share the
 * static engine and log list, so each one takes log() just before the calls it checks.
 */
package com.fenvetra.ee.agent.appagent.services.bciengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvetra.ee.agent.appagent.AgentTestSupport;
import com.fenvetra.ee.agent.appagent.boot.intf.IAsyncExitCorrelationTemplate;
import com.fenvetra.ee.agent.appagent.boot.intf.IForkedInstanceTemplate;
import com.fenvetra.ee.agent.appagent.entrypoint.bciengine.FastInterceptorClassRegistryBoot;
import com.fenvetra.ee.agent.appagent.kernel.LifeCycleManager;
import com.fenvetra.ee.agent.appagent.kernel.bootimpl.FastInterceptorClassRegistry.Id;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.AFastMethodInterceptor;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.SystemExcludeOverride;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.TransformationRule;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.filters.complex.MatchClassNameFilter;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.filters.complex.MethodInfo;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.http.correlation.HTTPClientGetInterceptor;
import com.fenvetra.ee.util.dtobootimpl.StringMatchBoot;
import com.fenvetra.ee.util.dtobootimpl.StringMatchBootType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class TransformationRuleEngineTest {

    /**
     * Weaves the listed classes, in order, into a fresh loader, then calls the named no-argument
     * method on a new instance of the last one; weaving only InternalHttpClient, for example,
     * calls its execute.
     */
    private static Object call(String methodName, String... weave) throws Exception {
        Class<?> type = AgentTestSupport.weave(weave).loadClass(weave[weave.length - 1]);
        return type.getMethod(methodName).invoke(type.getConstructor().newInstance());
    }

    @Test
    void interfaceFilterMatchesThroughAnAbstractSuperclass() throws Exception {
        List<String> log = AgentTestSupport.log();
        // The interface reaches InternalHttpClient through an abstract superclass, so the class
        // need not declare it itself.
        call("execute", "org.apache.http.impl.client.InternalHttpClient");
        assertEquals(List.of("ApacheHTTP4ClientDecorator at org.apache.http.impl.client.InternalHttpClient.execute"), log);
    }

    @Test
    void superClassFilterMarksTheNamedClassAndItsSubclass() throws Exception {
        // Base first, so HttpGet's superclass resolves to the woven HttpRequestBase in the same
        // loader.
        ClassLoader woven = AgentTestSupport.weave("org.apache.http.client.methods.HttpRequestBase",
                "org.apache.http.client.methods.HttpGet");
        for (String name : List.of("org.apache.http.client.methods.HttpRequestBase", "org.apache.http.client.methods.HttpGet")) {
            // Weaving adds both template interfaces to the named class and to its subclass alike.
            assertTrue(Arrays.asList(woven.loadClass(name).getInterfaces())
                    .containsAll(List.of(IForkedInstanceTemplate.class, IAsyncExitCorrelationTemplate.class)), name);
        }
    }

    @Test
    void methodInfoMatchesByReturnAndParameterTypes() throws Exception {
        List<String> log = AgentTestSupport.log();
        call("responseAsync", "jdk.incubator.http.MultiExchange");
        // The expected log has no multiResponseAsync entry, so only responseAsync in MultiExchange
        // is woven.
        call("multiResponseAsync", "jdk.incubator.http.MultiExchange");
        Class<?> client = AgentTestSupport.weave("jdk.incubator.http.HttpClient").loadClass("jdk.incubator.http.HttpClient");
        for (Method method : client.getDeclaredMethods()) {
            // Calls each declared method with two null arguments; the expected log holds send once
            // and sendAsync twice, and nothing for any other method.
            method.invoke(client.getConstructor().newInstance(), null, null);
        }
        // Sorted, because getDeclaredMethods returns methods in no fixed order.
        log.sort(null);
        assertEquals(List.of("Java9HttpClientDecorator at jdk.incubator.http.HttpClient.send",
                "Java9HttpClientDecorator at jdk.incubator.http.HttpClient.sendAsync",
                "Java9HttpClientDecorator at jdk.incubator.http.HttpClient.sendAsync",
                "Java9HttpRequestDecorator at jdk.incubator.http.MultiExchange.responseAsync"), log);

        // With no return type given, the void return is not checked, and only the name and the
        // ordered dotted parameter names derived from the descriptor count.
        MethodInfo twoArg = new MethodInfo("sendRequest", new String[] {"a.Message", "java.util.concurrent.BlockingQueue"});
        assertTrue(twoArg.matches("sendRequest", "(La/Message;Ljava/util/concurrent/BlockingQueue;)V"));
        // List in place of BlockingQueue in the second position makes the arrays differ, so this
        // is false.
        assertFalse(twoArg.matches("sendRequest", "(La/Message;Ljava/util/List;)V"));
    }

    @Test
    void systemClassesAreSkippedUnlessOverridden() throws Exception {
        // A fresh engine holding only this rule, apart from the started agent.
        TransformationRuleEngine engine = new TransformationRuleEngine();
        engine.registerTransformationRule(new TransformationRule(new MatchClassNameFilter("java.util.ArrayList",
                new StringMatchBoot(StringMatchBootType.EQUALS, "size")), HTTPClientGetInterceptor.class));
        byte[] bytes = ClassLoader.getSystemResourceAsStream("java/util/ArrayList.class").readAllBytes();
        // null means the bytes are left unchanged, because ArrayList counts as a system class even
        // though the rule names it.
        assertNull(engine.transform(null, "java/util/ArrayList", null, null, bytes));
        // The override uses the dotted name, while transform receives the slash form.
        engine.overrideSystemExclude(new SystemExcludeOverride(new StringMatchBoot(StringMatchBootType.EQUALS, "java.util.ArrayList")));
        assertNotNull(engine.transform(null, "java/util/ArrayList", null, null, bytes));
    }

    /**
     * Its begin always fails; its end records the thrown exception's message or the return value.
     */
    private static final class Recording extends AFastMethodInterceptor {
        /**
         * getInterceptorId returns this Id's ordinal, so the instance takes the registry slot of
         * the real interceptor with that Id.
         */
        private final Id id;

        /**
         * Kept in call order; an entry shows that onMethodEnd ran even though onMethodBegin threw
         * for the same call.
         */
        private final List<Object> ends = new ArrayList<>();

        Recording(Id id) {
            this.id = id;
        }

        @Override
        public Object onMethodBegin(Object invokedObject, String className, String methodName, Object[] paramValues, int transformationId) {
            // Thrown on every call, to show that the woven method still runs when the begin hook
            // fails.
            throw new IllegalStateException("interceptor fault");
        }

        @Override
        public void onMethodEnd(Object state, Object invokedObject, String className, String methodName, Object[] paramValues,
                                Throwable thrownException, Object returnValue, int transformationId) {
            ends.add(thrownException != null ? thrownException.getMessage() : returnValue);
        }

        @Override
        public int getInterceptorId() {
            return id.ordinal();
        }
    }

    @Test
    void wovenMethodsKeepResultsAndExceptionsAndSurviveAFailingInterceptor() throws Exception {
        // Starting first means the start's own binding cannot later overwrite the recording
        // instances bound below.
        AgentTestSupport.startedEngine();
        Recording get = new Recording(Id.HTTPClientGetInterceptor);
        Recording others = new Recording(Id.HTTPClientDefaultInterceptor);
        FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(get);
        FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(others);
        try {
            Class<?> type = AgentTestSupport.weave("HTTPClient.HTTPConnection").loadClass("HTTPClient.HTTPConnection");
            Object connection = type.getConstructor().newInstance();
            // "/abc" has length 4, which comes back boxed as 4L through the woven Get.
            assertEquals(4L, type.getMethod("Get", String.class).invoke(connection, "/abc"));
            assertEquals("posted /a", type.getMethod("Post", String.class).invoke(connection, "/a"));
            InvocationTargetException thrown = assertThrows(InvocationTargetException.class,
                    () -> type.getMethod("Delete", String.class).invoke(connection, "/a"));
            assertEquals("no /a", thrown.getCause().getMessage());
            // Get goes to the get interceptor, while Post and Delete go to the default one; for
            // Delete, the end hook sees the exception message instead of a return value.
            assertEquals(List.of(4L), get.ends);
            assertEquals(List.of("posted /a", "no /a"), others.ends);
        } finally {
            // Restores the injector's instances so that later tests in this JVM see the real
            // interceptors again.
            FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(LifeCycleManager.getInjector().httpClientGetInterceptor());
            FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(LifeCycleManager.getInjector().httpClientDefaultInterceptor());
        }
    }
}

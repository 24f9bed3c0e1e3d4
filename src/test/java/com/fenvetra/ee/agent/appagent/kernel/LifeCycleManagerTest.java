/*
 * Checks that starting the agent binds, for every registry Id, an instance whose class has the
 * Id's name, and that Post and Get of a woven HTTPConnection log through the default and get
 * interceptors respectively.
 */
package com.fenvetra.ee.agent.appagent.kernel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.fenvetra.ee.agent.appagent.AgentTestSupport;
import com.fenvetra.ee.agent.appagent.entrypoint.bciengine.FastInterceptorClassRegistryBoot;
import com.fenvetra.ee.agent.appagent.kernel.bootimpl.FastInterceptorClassRegistry.Id;

import java.util.List;

import org.junit.jupiter.api.Test;

class LifeCycleManagerTest {

    @Test
    void startBindsEveryInterceptorAndWeavesTheAppliersRules() throws Exception {
        // weave starts the agent first, so the injector is set before the assertions below run.
        Class<?> connection = AgentTestSupport.weave("HTTPClient.HTTPConnection").loadClass("HTTPClient.HTTPConnection");
        assertNotNull(LifeCycleManager.getInjector());
        for (Id id : Id.values()) {
            assertEquals(id.name(), FastInterceptorClassRegistryBoot.getFastInterceptorInstance(id.ordinal()).getClass().getSimpleName());
        }
        Object instance = connection.getConstructor().newInstance();
        // Taken after construction, so any message logged while building the instance is dropped.
        List<String> log = AgentTestSupport.log();
        connection.getMethod("Post", String.class).invoke(instance, "/a");
        connection.getMethod("Get", String.class).invoke(instance, "/a");
        assertEquals(List.of("HTTPClientDefaultInterceptor at HTTPClient.HTTPConnection.Post",
                "HTTPClientGetInterceptor at HTTPClient.HTTPConnection.Get"), log);
    }
}

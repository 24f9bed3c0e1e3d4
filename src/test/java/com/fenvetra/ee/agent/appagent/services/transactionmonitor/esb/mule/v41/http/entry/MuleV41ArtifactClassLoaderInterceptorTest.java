/*
 * Checks the agent's class loader rule from both sides: a woven artifact class loader must end up
 * with the agent jar as its one URL, and the interceptor, given an object that is not a class
 * loader, must return null and log a single error.
 */
package com.fenvetra.ee.agent.appagent.services.transactionmonitor.esb.mule.v41.http.entry;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvetra.ee.agent.appagent.AgentEntryPoint;
import com.fenvetra.ee.agent.appagent.AgentTestSupport;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.esb.mule.mule.util.MuleConstants;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import org.junit.jupiter.api.Test;

class MuleV41ArtifactClassLoaderInterceptorTest {

    @Test
    void aNewArtifactClassLoaderGetsTheAgentJar() throws Exception {
        Class<?> loaderClass = AgentTestSupport.weave(MuleConstants.MULE_ARTIFACT_CLASS_LOADER).loadClass(MuleConstants.MULE_ARTIFACT_CLASS_LOADER);
        // Starting from an empty URL array and a null parent means any URL the loader reports
        // afterwards was added by the woven constructor.
        URLClassLoader loader = (URLClassLoader) loaderClass.getConstructor(URL[].class, ClassLoader.class).newInstance(new URL[0], null);
        URL agentJar = new File(AgentEntryPoint.getBaseInstallDirectory() + File.separator + AgentEntryPoint.AGENT_ENTRY_POINT_JAR).toURI().toURL();
        // assertArrayEquals also fails if the jar is added twice, because the arrays must match in
        // length as well as content.
        assertArrayEquals(new URL[] {agentJar}, loader.getURLs());
    }

    @Test
    void anObjectThatIsNoClassLoaderIsLoggedAndLeftAlone() {
        List<String> log = AgentTestSupport.log();
        assertNull(new MuleV41ArtifactClassLoaderInterceptor().onMethodBegin("no loader", "C", "<init>", new Object[0], 0));
        assertEquals(1, log.size());
        assertTrue(log.get(0).startsWith("Error attempting to add jar to class loader"), log.get(0));
    }
}

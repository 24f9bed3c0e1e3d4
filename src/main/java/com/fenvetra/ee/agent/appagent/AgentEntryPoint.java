package com.fenvetra.ee.agent.appagent;

import com.fenvetra.ee.agent.appagent.kernel.LifeCycleManager;

import java.io.File;
import java.lang.instrument.Instrumentation;
import java.net.URI;
import java.util.Map;
import java.util.Set;

/**
 * The agent's start, named as Premain-Class in the agent jar. The jar's Boot-Class-Path puts it on
 * the bootstrap class path, so that code woven into JDK classes reaches the agent's classes.
 */
public final class AgentEntryPoint {

    /**
     * The agent jar's file name, which the build gives it.
     */
    public static final String AGENT_ENTRY_POINT_JAR = "ee-agent.jar";

    private AgentEntryPoint() {
    }

    public static void premain(String agentArgs, Instrumentation instrumentation) {
        // Woven java.base classes call the agent, and ReflectionUtility opens URLClassLoader.addURL.
        Module agentModule = AgentEntryPoint.class.getModule();
        instrumentation.redefineModule(Object.class.getModule(), Set.of(agentModule), Map.of(),
                Map.of("java.net", Set.of(agentModule)), Set.of(), Map.of());
        LifeCycleManager.start(instrumentation);
    }

    /**
     * The folder that holds the agent jar. Bootstrap-loaded classes have no code source, so the
     * jar is found through the URL of this class's own file.
     */
    public static String getBaseInstallDirectory() {
        String location = ClassLoader.getSystemResource(AgentEntryPoint.class.getName().replace('.', '/') + ".class").toString();
        if (location.startsWith("jar:")) {
            location = location.substring("jar:".length(), location.indexOf("!/"));
        }
        return new File(URI.create(location)).getParent();
    }
}

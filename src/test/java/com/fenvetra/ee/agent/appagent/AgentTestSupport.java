/*
 * Test harness shared by the agent tests. A root-logger handler collects every message,
 * startedEngine starts LifeCycleManager once and captures the transformer it registers, and weave
 * passes class bytes through that transformer before defining them. All state is static, so the
 * log list and the engine are shared by every test in the JVM.
 */
package com.fenvetra.ee.agent.appagent;

import com.fenvetra.ee.agent.appagent.kernel.LifeCycleManager;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Starts the agent once, on an Instrumentation that only keeps the transformer it is given, and
 * defines classes as that transformer weaves them.
 */
public final class AgentTestSupport {

    /**
     * Not synchronized; it is filled by whatever thread logs, and log() hands out this same list
     * after clearing it.
     */
    private static final List<String> messages = new ArrayList<>();

    private static ClassFileTransformer engine;

    static {
        // Added to the root logger, so records from named loggers reach it through their parent
        // handlers.
        Logger.getLogger("").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                messages.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    private AgentTestSupport() {
    }

    public static synchronized ClassFileTransformer startedEngine() {
        if (engine == null) {
            // The proxy answers every Instrumentation call with null, and only addTransformer has
            // an effect, keeping its first argument; if start never calls it, engine stays null
            // and the next call starts the agent again.
            LifeCycleManager.start((Instrumentation) Proxy.newProxyInstance(AgentTestSupport.class.getClassLoader(),
                    new Class<?>[] {Instrumentation.class}, (proxy, method, args) -> {
                        if (method.getName().equals("addTransformer")) {
                            engine = (ClassFileTransformer) args[0];
                        }
                        return null;
                    }));
        }
        return engine;
    }

    /**
     * @return the log messages from now on
     */
    public static List<String> log() {
        // Clearing here rather than copying means the caller's list keeps growing as later code
        // logs.
        messages.clear();
        return messages;
    }

    /**
     * Defines the named classes, supertypes first, as the started engine weaves them.
     */
    public static ClassLoader weave(String... classNames) throws Exception {
        return new ClassLoader(AgentTestSupport.class.getClassLoader()) {
            {
                // Order matters: defining a class loads its superclass through this loader, which
                // finds a supertype defined earlier here before asking the parent.
                for (String name : classNames) {
                    String internalName = name.replace('.', '/');
                    // Bytes come from the parent's resources under the slash-separated name, so
                    // each class must be on the test class path.
                    try (InputStream in = getResourceAsStream(internalName + ".class")) {
                        byte[] bytes = in.readAllBytes();
                        // This loader is passed as the defining loader; a null result means the
                        // engine left the class as it was.
                        byte[] woven = startedEngine().transform(this, internalName, null, null, bytes);
                        bytes = woven == null ? bytes : woven;
                        defineClass(name, bytes, 0, bytes.length);
                    }
                }
            }
        };
    }
}

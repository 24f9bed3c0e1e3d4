/*
 * Adds the agent entry-point jar to a Mule artifact class loader when an instrumented method
 * begins. onMethodBegin builds the jar's path under the agent install directory and reflectively
 * calls URLClassLoader.addURL on the intercepted object, so that object must be a URLClassLoader.
 * Failures are logged, not thrown. No per-call state is returned, so onMethodEnd has nothing to
 * act on.
 */
package com.fenvetra.ee.agent.appagent.services.transactionmonitor.esb.mule.v41.http.entry;

import com.fenvetra.ee.agent.appagent.AgentEntryPoint;
import com.fenvetra.ee.agent.appagent.kernel.bootimpl.FastInterceptorClassRegistry;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.AFastMethodInterceptor;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.esb.mule.mule.util.MuleConstants;
import com.fenvetra.ee.agent.util.log4j.ADLoggerFactory;
import com.fenvetra.ee.agent.util.log4j.IADLogger;
import com.fenvetra.ee.agent.util.reflect.ReflectionException;
import com.fenvetra.ee.agent.util.reflect.ReflectionUtility;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MuleV41ArtifactClassLoaderInterceptor extends AFastMethodInterceptor {

    private static final String INTERCEPTOR = "MuleV41ArtifactClassLoaderInterceptor";

    private static final String NAME = MuleConstants.MULE_NAME_PREFIX + INTERCEPTOR;

    private static final String DESC = INTERCEPTOR;

    @Inject
    public MuleV41ArtifactClassLoaderInterceptor() {

    }

    /**
     * The id is the ordinal of the matching registry enum constant, so reordering that enum
     * changes the value returned by getInterceptorId.
     */
    private static final int ID = FastInterceptorClassRegistry.Id.MuleV41ArtifactClassLoaderInterceptor.ordinal();

    private static final IADLogger logger =
            ADLoggerFactory.getLogger("com.fenvetra.tm." + INTERCEPTOR);


    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getDescription() {
        return DESC;
    }

    @Override
    public Object onMethodBegin(Object invokedObject, String className, String methodName, Object[] paramValues, int transformationId) {
        // The path is the install directory and the entry-point jar name, joined with the platform
        // separator.
        File agentFile = new File(AgentEntryPoint.getBaseInstallDirectory() + File.separator
                + AgentEntryPoint.AGENT_ENTRY_POINT_JAR);
        try {
            // addURL is protected on URLClassLoader, so it is invoked reflectively against that
            // declaring class. The intercepted object is the loader that receives the jar's URL.
            ReflectionUtility.invokeMethodOnSpecifiedClass(URLClassLoader.class, invokedObject, "addURL",
                    new Class<?>[] {URL.class}, new Object[] {agentFile.toURI().toURL()});
            logger.info("Added jar file into the mulesoft artifact class loader " + agentFile);
        }
        catch (MalformedURLException e)
        {
            logger.error("Error in file name url conversion for " + agentFile.toURI());
        }
        catch (ReflectionException e) {
            logger.error("Error attempting to add jar to class loader for file "+ agentFile.toURI() +" exception: " + e);
        }
        // Null is returned as the state because onMethodEnd needs nothing from this call.
        return null;
    }

    @Override
    public void onMethodEnd(Object state, Object invokedObject, String className, String methodName, Object[] paramValues, Throwable thrownException, Object returnValue, int transformationId) {

    }

    @Override
    public int getInterceptorId() {
        return ID;
    }
}

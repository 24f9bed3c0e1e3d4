package com.fenvetra.ee.agent.appagent.kernel;

import com.fenvetra.ee.agent.appagent.services.bciengine.BCIEngineService;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.common.IRuleApplier;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.esb.mule.v41.http.entry.MuleV41ArtifactClassLoaderRuleApplier;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.http.correlation.HTTPCorrelationRuleApplier;

import java.lang.instrument.Instrumentation;

/**
 * Starts the agent: builds the injector and the BCI engine, then has each rule applier bind its
 * interceptors and register its rules.
 */
public final class LifeCycleManager {

    private static volatile ServiceComponent injector;

    private LifeCycleManager() {
    }

    /**
     * @return the injector built at start, or null before it
     */
    public static ServiceComponent getInjector() {
        return injector;
    }

    public static void start(Instrumentation instrumentation) {
        injector = DaggerServiceComponent.create();
        BCIEngineService bciEngineService = new BCIEngineService(instrumentation);
        IRuleApplier[] appliers = {
                new HTTPCorrelationRuleApplier(bciEngineService),
                new MuleV41ArtifactClassLoaderRuleApplier(bciEngineService)
        };
        for (IRuleApplier applier : appliers) {
            applier.bindInterceptors();
            applier.apply();
        }
    }
}

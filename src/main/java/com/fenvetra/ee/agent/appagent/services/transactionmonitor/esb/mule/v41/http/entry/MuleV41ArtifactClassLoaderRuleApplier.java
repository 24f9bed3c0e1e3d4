/*
 * Applies one transformation rule that sends constructors of the Mule artifact class loader named
 * in MuleConstants, and of every class extending it, to MuleV41ArtifactClassLoaderInterceptor.
 * bindInterceptors puts the injector's interceptor instance into the fast interceptor registry,
 * and apply registers the rule with the BCI engine, in that order as IRuleApplier states. unapply
 * does nothing, so a registered rule stays in place.
 */
package com.fenvetra.ee.agent.appagent.services.transactionmonitor.esb.mule.v41.http.entry;

import com.fenvetra.ee.agent.appagent.entrypoint.bciengine.FastInterceptorClassRegistryBoot;
import com.fenvetra.ee.agent.appagent.kernel.LifeCycleManager;
import com.fenvetra.ee.agent.appagent.kernel.ServiceComponent;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.IBCIEngineService;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.TransformationRule;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.filters.complex.MatchSuperClassNameFilter;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.common.IRuleApplier;
import com.fenvetra.ee.agent.appagent.services.transactionmonitor.esb.mule.mule.util.MuleConstants;
import com.fenvetra.ee.util.dtobootimpl.StringMatchBoot;
import com.fenvetra.ee.util.dtobootimpl.StringMatchBootType;

/**
 * Hooks the constructors of the Mule 4.1 artifact class loader and its subclasses, so that each
 * new one gets the agent jar added.
 */
public class MuleV41ArtifactClassLoaderRuleApplier implements IRuleApplier {

    /**
     * JVM name of a constructor, matched with EQUALS so that only constructors are hooked and no
     * ordinary method is.
     */
    private static final String CONSTRUCTOR = "<init>";

    private final IBCIEngineService bciEngine;

    public MuleV41ArtifactClassLoaderRuleApplier(IBCIEngineService bciEngineService) {
        bciEngine = bciEngineService;
    }

    @Override
    public void bindInterceptors() {
        ServiceComponent dagger = LifeCycleManager.getInjector();
        // Before an injector exists, nothing is bound and no error is raised.
        if (dagger != null) {
            FastInterceptorClassRegistryBoot.bindFastInterceptorInstance(dagger.muleV41ArtifactClassLoaderInterceptor());
        }
    }

    @Override
    public void apply() {
        // A superclass filter, so loaders that extend the named class are hooked too, not just the
        // class itself.
        MatchSuperClassNameFilter filter = new MatchSuperClassNameFilter(MuleConstants.MULE_ARTIFACT_CLASS_LOADER,
                new StringMatchBoot(StringMatchBootType.EQUALS, CONSTRUCTOR));
        // The rule names the interceptor class, and the bound instance is the one that woven code
        // reaches.
        bciEngine.getTransformationRuleEngine().registerTransformationRule(
                new TransformationRule(filter, MuleV41ArtifactClassLoaderInterceptor.class));
    }

    @Override
    public void unapply() {
    }
}

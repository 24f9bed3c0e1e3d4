/*
 * Singleton fast interceptor built by the injector; its body is empty, so it runs only what
 * AFastMethodInterceptor defines.
 */
package com.fenvetra.ee.agent.appagent.services.transactionmonitor.esb.synapse;

import com.fenvetra.ee.agent.appagent.services.bciengine.spi.AFastMethodInterceptor;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SynapseHttpCorrelationInterceptor extends AFastMethodInterceptor {

    @Inject
    public SynapseHttpCorrelationInterceptor() {
    }
}

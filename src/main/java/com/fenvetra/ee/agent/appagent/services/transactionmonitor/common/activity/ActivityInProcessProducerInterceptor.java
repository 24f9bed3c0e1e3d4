/*
 * Injector-built singleton with an empty constructor; it adds nothing to AFastMethodInterceptor,
 * so every hook keeps the inherited behaviour.
 */
package com.fenvetra.ee.agent.appagent.services.transactionmonitor.common.activity;

import com.fenvetra.ee.agent.appagent.services.bciengine.spi.AFastMethodInterceptor;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ActivityInProcessProducerInterceptor extends AFastMethodInterceptor {

    @Inject
    public ActivityInProcessProducerInterceptor() {
    }
}

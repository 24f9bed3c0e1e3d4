/*
 * Singleton interceptor that the injector creates through its empty constructor; all of its
 * behaviour comes from AFastMethodInterceptor.
 */
package com.fenvetra.ee.agent.appagent.services.transactionmonitor.common.activity;

import com.fenvetra.ee.agent.appagent.services.bciengine.spi.AFastMethodInterceptor;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ActivityInProcessConsumerInterceptor extends AFastMethodInterceptor {

    @Inject
    public ActivityInProcessConsumerInterceptor() {
    }
}

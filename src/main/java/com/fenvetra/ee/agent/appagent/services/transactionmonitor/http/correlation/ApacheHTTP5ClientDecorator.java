/*
 * Injector-built singleton interceptor; it declares nothing beyond its constructor, so
 * AFastMethodInterceptor defines its hooks.
 */
package com.fenvetra.ee.agent.appagent.services.transactionmonitor.http.correlation;

import com.fenvetra.ee.agent.appagent.services.bciengine.spi.AFastMethodInterceptor;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ApacheHTTP5ClientDecorator extends AFastMethodInterceptor {

    @Inject
    public ApacheHTTP5ClientDecorator() {
    }
}

package com.fenvetra.ee.agent.appagent.services.transactionmonitor.common;

/**
 * Registers a set of transformation rules and binds the interceptors they name. The start calls
 * bindInterceptors, then apply.
 */
public interface IRuleApplier {

    void bindInterceptors();

    void apply();

    void unapply();
}

package com.fenvetra.ee.agent.appagent.services.transactionmonitor.common;

import com.fenvetra.ee.controller.api.dto.transactionmonitor.transactiondefinition.MethodInvocationDataGathererConfig;

/**
 * Builds method invocation data gatherer configs.
 */
public final class MIDCUtils {

    private MIDCUtils() {
    }

    /**
     * Gathers from the parameter at position (0 is the first), through the getter chain.
     */
    public static MethodInvocationDataGathererConfig createPositionDataGathererConfig(String[] getterChain, int position) {
        return new MethodInvocationDataGathererConfig(getterChain, position, false);
    }

    /**
     * Gathers from the invoked object, through the getter chain.
     */
    public static MethodInvocationDataGathererConfig createInvokedDataGathererConfig(String[] getterChain) {
        return new MethodInvocationDataGathererConfig(getterChain, -1, true);
    }
}

/*
 * Public way to build a CustomActivityContext, whose constructor is package-private; the four
 * arguments pass through unchanged, and the helper itself has no instances.
 */
package com.fenvetra.ee.agent.appagent.services.transactionmonitor.common.activity;

import com.fenvetra.ee.controller.api.dto.transactionmonitor.transactiondefinition.MethodInvocationDataGathererConfig;

public final class CustomActivityContextHelper {

    private CustomActivityContextHelper() {
    }

    public static CustomActivityContext createCustomActivityContext(MethodInvocationDataGathererConfig dataGathererConfig,
                                                                    boolean firstSetting, boolean secondSetting, Object extra) {
        return new CustomActivityContext(dataGathererConfig, firstSetting, secondSetting, extra);
    }
}

package com.fenvetra.ee.agent.appagent.services.transactionmonitor.common.activity;

import com.fenvetra.ee.controller.api.dto.transactionmonitor.transactiondefinition.MethodInvocationDataGathererConfig;

/**
 * The data an in-process activity rule carries: where the activity object is gathered from, and
 * the settings given with it, kept as given.
 */
public class CustomActivityContext {

    private final MethodInvocationDataGathererConfig dataGathererConfig;

    private final boolean firstSetting;

    private final boolean secondSetting;

    private final Object extra;

    CustomActivityContext(MethodInvocationDataGathererConfig dataGathererConfig, boolean firstSetting,
                          boolean secondSetting, Object extra) {
        this.dataGathererConfig = dataGathererConfig;
        this.firstSetting = firstSetting;
        this.secondSetting = secondSetting;
        this.extra = extra;
    }
}

package com.fenvetra.ee.controller.api.dto.dbmon;

import com.fenvetra.ui.codegen.annotations.TSCodeGen;
import com.fenvetra.ui.codegen.annotations.UiCodeGen;

import lombok.Data;

/**
 * The monitoring configuration of one DB: its type, its host OS and whether that host's OS is
 * monitored.
 */
@Data
@UiCodeGen
@TSCodeGen(exclude = true)
public class DBMonitorConfig {
    private long id;
    private DBServerType type;
    private DBHostOS hostOS;
    private boolean enableOSMonitor;
}

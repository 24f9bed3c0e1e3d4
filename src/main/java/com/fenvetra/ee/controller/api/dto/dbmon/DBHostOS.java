/*
 * Host operating system of a monitored DB, the value held in DBMonitorConfig's hostOS field.
 */
package com.fenvetra.ee.controller.api.dto.dbmon;

import com.fenvetra.ui.codegen.annotations.TSCodeGen;
import com.fenvetra.ui.codegen.annotations.UiCodeGen;

@UiCodeGen
@TSCodeGen(exclude = true)
public enum DBHostOS {
    LINUX,
    WINDOWS,
    RDS
}

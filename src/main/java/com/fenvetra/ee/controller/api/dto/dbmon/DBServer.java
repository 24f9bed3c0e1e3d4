package com.fenvetra.ee.controller.api.dto.dbmon;

import com.fenvetra.ui.codegen.annotations.TSCodeGen;
import com.fenvetra.ui.codegen.annotations.UiCodeGen;

import lombok.Data;

/**
 * A DB server, mapped through the DBMonitorConfig of configId. A simMachineId above 0 maps it to a
 * SIM machine.
 */
@Data
@UiCodeGen
@TSCodeGen(exclude = true)
public class DBServer {
    private long configId;
    private long simMachineId;
}

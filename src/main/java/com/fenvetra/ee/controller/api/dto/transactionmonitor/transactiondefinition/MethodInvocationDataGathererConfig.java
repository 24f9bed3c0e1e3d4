package com.fenvetra.ee.controller.api.dto.transactionmonitor.transactiondefinition;

import com.fenvetra.ui.codegen.annotations.TSCodeGen;
import com.fenvetra.ui.codegen.annotations.UiCodeGen;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Where a method invocation's data is gathered from: the parameter at position, or the invoked
 * object, then read through the getter chain left to right ("this" is the object itself).
 */
@Data
@AllArgsConstructor
@UiCodeGen
@TSCodeGen(exclude = true)
public class MethodInvocationDataGathererConfig {
    private String[] getterChain;
    private int position;
    private boolean invokedObject;
}

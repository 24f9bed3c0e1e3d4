package com.fenvetra.ui.codegen.annotations;

/**
 * Marks a controller type for UI code generation.
 */
public @interface UiCodeGen {
}

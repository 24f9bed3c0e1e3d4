package com.fenvetra.ui.codegen.annotations;

/**
 * Marks a controller type for TypeScript code generation; exclude leaves it out.
 */
public @interface TSCodeGen {
    boolean exclude() default false;
}

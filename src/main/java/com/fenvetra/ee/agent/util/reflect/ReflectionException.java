/*
 * Checked wrapper that ReflectionUtility throws for any reflective failure.
 */
package com.fenvetra.ee.agent.util.reflect;

public class ReflectionException extends Exception {

    public ReflectionException(Throwable cause) {
        super(cause);
    }
}

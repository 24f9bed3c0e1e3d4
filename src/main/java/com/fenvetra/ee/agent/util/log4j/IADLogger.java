/*
 * Two-level log sink; ADLoggerFactory sends error to severe.
 */
package com.fenvetra.ee.agent.util.log4j;

public interface IADLogger {

    void info(String message);

    void error(String message);
}

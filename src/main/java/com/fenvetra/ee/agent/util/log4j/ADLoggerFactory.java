package com.fenvetra.ee.agent.util.log4j;

import java.util.logging.Logger;

/**
 * Agent loggers on java.util.logging, whose default console handler shows info with no setup.
 */
public final class ADLoggerFactory {

    private ADLoggerFactory() {
    }

    public static IADLogger getLogger(String name) {
        Logger logger = Logger.getLogger(name);
        return new IADLogger() {
            @Override
            public void info(String message) {
                logger.info(message);
            }

            @Override
            public void error(String message) {
                logger.severe(message);
            }
        };
    }
}

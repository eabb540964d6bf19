// Stand-in for microlog4android's com.google.code.microlog4android.LoggerFactory (library not
// served): one logger per name.
package com.google.code.microlog4android;

import java.util.HashMap;
import java.util.Map;

public final class LoggerFactory {
    private static final Map<String, Logger> LOGGERS = new HashMap<>();

    private LoggerFactory() {
    }

    public static synchronized Logger getLogger(String name) {
        Logger logger = LOGGERS.get(name);
        if (logger == null) {
            logger = new Logger(name);
            LOGGERS.put(name, logger);
        }
        return logger;
    }
}

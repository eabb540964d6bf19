/*
 * Forwards each logging call to every LogSink given at construction, after asking a gate that here
 * always answers true. The message-only methods all funnel into log2, which prefixes the logger's
 * tag, while the typed methods pass the caller's own tag through unchanged. Verbose output adds a
 * further AppConfig.DEBUG check.
 */
package app.logging;

import config.AppConfig;
import logging.LogSink;

public abstract class TaggedLogger implements LogSink {

    private final String tag;
    private final LogSink[] loggers;
    private final LogFilter gate;

    /**
     * Always returns true, so the gate checks in every method never block a call.
     */
    private final LogFilter filter = new LogFilter() {
        @Override
        public boolean isEnabled() {
            return true;
        }
    };

    public TaggedLogger(String tag, LogSink... logger) {
        this.tag = tag;
        this.loggers = logger;
        this.gate = filter;
    }

    @Override
    public void log2(String message) {
        if (!gate.isEnabled()) return;
        for (LogSink log : loggers) {
            // With tag net and message up, each sink receives net - up; with no sinks the call
            // writes nothing.
            log.log2(tag + " - " + message);
        }
    }

    public void log(String message) {
        log2(message);
    }

    public void i(String message) {
        log2(message);
    }

    public void info(String message) {
        log2(message);
    }

    public void debug(String message) {
        log2(message);
    }

    public void logError(String message) {
        log2(message);
    }

    public void logDebug(String message) {
        log2(message);
    }

    @Override
    public void logString(String tag, String message) {
        if (!gate.isEnabled()) return;
        for (LogSink log : loggers) log.logString(tag, message);
    }

    @Override
    public void logInt(String tag, int count) {
        if (!gate.isEnabled()) return;
        for (LogSink log : loggers) log.logInt(tag, count);
    }

    @Override
    public void logBoolean(String tag, boolean value) {
        if (!gate.isEnabled()) return;
        for (LogSink log : loggers) log.logBoolean(tag, value);
    }

    @Override
    public void logLong(String tag, long value) {
        if (!gate.isEnabled()) return;
        for (LogSink log : loggers) log.logLong(tag, value);
    }

    public void verbose(String message) {
        if (!gate.isEnabled()) return;
        // Verbose output is forwarded only when AppConfig.DEBUG is set.
        if (AppConfig.DEBUG) {
            // Same prefixing as log2, but nothing is sent while AppConfig.DEBUG is false.
            for (LogSink log : loggers) {
                log.log2(tag + " - " + message);

            }

        }
    }
}

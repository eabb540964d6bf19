// Stand-in for microlog4android's com.google.code.microlog4android.Logger (library not served):
// a named logger with a client id, a level and its appenders.
package com.google.code.microlog4android;

import com.google.code.microlog4android.appender.Appender;

import java.util.ArrayList;
import java.util.List;

public final class Logger {
    private final String name;
    private final List<Appender> appenders = new ArrayList<>();
    private String clientID;
    private Level level;

    Logger(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void addAppender(Appender appender) {
        if (!appenders.contains(appender)) appenders.add(appender);
    }

    /** Drops the appenders and the level, as a new logger has none. */
    public void resetLogger() {
        appenders.clear();
        level = null;
    }
}

// Stand-in for microlog4android's com.google.code.microlog4android.Level (library not served):
// the log levels, most severe first.
package com.google.code.microlog4android;

public enum Level {
    FATAL, ERROR, WARN, INFO, DEBUG, TRACE, OFF
}

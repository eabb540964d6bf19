// Stand-in for microlog4android's com.google.code.microlog4android.appender.Appender (library not
// served): a log destination, with the members the app calls on its file appender.
package com.google.code.microlog4android.appender;

import com.google.code.microlog4android.format.Formatter;

import java.io.IOException;

public interface Appender {
    void open() throws IOException;

    void close() throws IOException;

    long getLogSize();

    void setFormatter(Formatter formatter);
}

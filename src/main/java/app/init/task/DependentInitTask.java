/*
 * Builds a TaggedLogger for a tag from a CrashlyticsLogger, an AppLogger and a FileLogger that
 * receives the extra arguments.
 */
package app.init.task;

import app.logging.TaggedLogger;
import logging.AppLogger;
import logging.CrashlyticsLogger;
import logging.FileLogger;

public class DependentInitTask extends TaggedLogger {
    public DependentInitTask(String tag, String... arguments) {
        super(tag, new CrashlyticsLogger(), new AppLogger(), new FileLogger(arguments));
    }
}

/*
 * Builds a TaggedLogger for a tag from a CrashlyticsLogger and an AppLogger, without a FileLogger.
 */
package app.init.task;

import app.logging.TaggedLogger;
import logging.AppLogger;
import logging.CrashlyticsLogger;

public class InitTask extends TaggedLogger {
    public InitTask(String tag) {
        super(tag, new CrashlyticsLogger(), new AppLogger());
    }
}

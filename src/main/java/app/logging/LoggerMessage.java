/*
 * Describes one logging request, picked by its LogAction, with an optional tag and message;
 * LoggerService chooses what to write by that type.
 */
package app.logging;

import app.task.AnalyticsEvent;
import app.task.TaskLauncher;

public class LoggerMessage implements AnalyticsEvent {
    public enum LogAction {
        LOG_USER_PREFERENCES,
        LOG,
        LOG_NETWORK_STATUS
    }

    private final LogAction type;
    private String tag;
    private String message;

    public LoggerMessage(LogAction type) {
        this.type = type;
    }

    /**
     * Hands TaskLauncher the LoggerService class, an empty argument array and a network-status
     * request that carries the caller's tag.
     */
    public static void requestNetworkStatus(String tag) {
        TaskLauncher.startWithCallback(
                LoggerService.class, new Object[0],
                new LoggerMessage(LogAction.LOG_NETWORK_STATUS, tag)
        );
    }

    public LogAction getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }

    public LoggerMessage(LogAction type, String tag) {
        this(type);
        this.tag = tag;
    }
}

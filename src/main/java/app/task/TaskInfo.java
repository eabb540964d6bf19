/*
 * Holds a listener and a timestamp behind getters. The class declares no setter or constructor for
 * either.
 */
package app.task;

public class TaskInfo {
    private AnalyticsEvent listener;
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public AnalyticsEvent getListener() {
        return listener;
    }
}

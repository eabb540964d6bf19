package app.task;

/**
 * An event meant for the app's services: posted on the event bus or handed to them by the service
 * host when a task starts.
 */
public interface AnalyticsEvent {
}

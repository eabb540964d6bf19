/*
 * An event that carries a callback; ActivityLifecycleManager answers it by passing its set of
 * created activity classes to the listener.
 */
package lifecycle;

import app.task.AnalyticsEvent;

import java.util.Set;

public class ActivityClassesHolder implements AnalyticsEvent {
    private final ActivityClassesListener listener;

    public ActivityClassesHolder(ActivityClassesListener listener) {
        this.listener = listener;
    }

    public ActivityClassesListener getListener() {
        return listener;
    }

    public interface ActivityClassesListener {
        void accept(Set<Class> activities);
    }
}

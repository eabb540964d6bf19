/*
 * Event carrying a service state, START or STOP, which the track exporter reads to switch
 * recording on.
 */
package tracks;

import app.task.AnalyticsEvent;

public class ServiceStateHolder implements AnalyticsEvent {
    private ServiceState state;
    public ServiceStateHolder() {
    }

    public ServiceState getState() {
        return state;
    }

    public enum ServiceState {
        START,
        STOP;

        ServiceState() {
        }
    }
}

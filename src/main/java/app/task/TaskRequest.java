/*
 * Immutable event naming a service class to run, its arguments, an optional callback, async mode
 * and a delay. TaskLauncher always passes 0 for the delay, and args or callback may be null.
 */
package app.task;

import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService;

public class TaskRequest {
    private final boolean async;
    private final Class<? extends BaseService> serviceClass;
    private final Object[] args;
    private final AnalyticsEvent callback;
    private final long delay;

    public TaskRequest(boolean async, Class<? extends BaseService> serviceClass, Object[] args, AnalyticsEvent callback, long delay) {
        this.async = async;
        this.serviceClass = serviceClass;
        this.args = args;
        this.callback = callback;
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }

    /**
     * Returns the caller's own array, so later changes to that array show through here.
     */
    public Object[] getArgs() {
        return args;
    }

    public Class<? extends BaseService> getServiceClass() {
        return serviceClass;
    }

    public AnalyticsEvent getCallback() {
        return callback;
    }

    public boolean isAsync() {
        return async;
    }

}

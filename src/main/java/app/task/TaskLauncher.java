/*
 * Asks for a BaseService subclass to run by posting a TaskRequest on EventBus2. Every request it
 * posts has zero delay. Only startWithoutArgs posts a non-async request, with no args.
 */
package app.task;

import eventbus.EventBus2;
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService;

public class TaskLauncher {

    public static void start(Class<? extends BaseService> serviceType, Object[] args) {
        EventBus2.post(new TaskRequest(true, serviceType, args, null, 0));
    }

    public static void startWithoutArgs(Class<? extends BaseService> serviceType) {
        EventBus2.post(new TaskRequest(false, serviceType, null,null, 0));
    }

    public static void startWithCallback(Class<? extends BaseService> serviceType, Object[] args, AnalyticsEvent listener) {
        EventBus2.post(new TaskRequest(true, serviceType, args, listener, 0));
    }
}

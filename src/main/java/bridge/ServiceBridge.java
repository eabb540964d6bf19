package bridge;

import app.services.ServiceHost;
import app.task.AnalyticsEvent;

import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService;

/**
 * Runs inside the service host it is given, which hands it the host.
 */
public class ServiceBridge extends BaseService<AnalyticsEvent> {
    private final ServiceHost host;

    public ServiceBridge(ServiceHost host) {
        this.host = host;
    }

    @Override
    protected String provideUniqueServiceTag() {
        return "ServiceBridge.TAG";
    }
}

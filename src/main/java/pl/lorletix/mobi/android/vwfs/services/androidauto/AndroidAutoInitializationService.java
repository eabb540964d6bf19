package pl.lorletix.mobi.android.vwfs.services.androidauto;

import android.content.Context;

import app.notification3.ChannelRegistry;
import app.task.AnalyticsEvent;

import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService;

/**
 * Registers the app's notification channels when the application starts, so the alert
 * notifications shown on the car screen and the push and service notifications have their channel.
 */
public class AndroidAutoInitializationService extends BaseService<AnalyticsEvent> {
    private final Context context;

    public AndroidAutoInitializationService(Context context) {
        this.context = context;
    }

    @Override
    protected String provideUniqueServiceTag() {
        return "AndroidAutoInitializationService.TAG";
    }

    @Override
    protected void onCreateAsync() {
        super.onCreateAsync();
        ChannelRegistry.create().publishChannels();
    }
}

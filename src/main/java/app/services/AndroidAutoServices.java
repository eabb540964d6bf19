/*
 * Builds the service set for the Android Auto host: analytics, BeyondService and Android Auto
 * initialization, added in that order.
 */
package app.services;

import android.content.Context;

import analytics.AnalyticsService;
import beyond.BeyondService;
import pl.lorletix.mobi.android.vwfs.services.androidauto.AndroidAutoInitializationService;

public class AndroidAutoServices extends ServiceHost {
    public AndroidAutoServices(Context context) {
        addService(new AnalyticsService());
        addService(new BeyondService());
        addService(new AndroidAutoInitializationService(context));
    }
}

package pl.lorletix.mobi.android.vwfs.services.common;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import app.services.MainServices;

/**
 * The Android service that hosts the app's background components (MainServices) from its
 * creation to its destruction.
 */
public class CommonService extends Service {
    private MainServices mainServices;

    public static void startCommonService(Context context, Bundle extras) {
        Intent intent = new Intent(context, CommonService.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startService(intent);
    }

    public static void stopCommonService(Context context) {
        context.stopService(new Intent(context, CommonService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mainServices = new MainServices(getApplication());
        mainServices.startServices();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            mainServices.notifyNewExtras(intent.getExtras());
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mainServices.stopServices();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mainServices.notifyLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        mainServices.notifyTrimMemory(level);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

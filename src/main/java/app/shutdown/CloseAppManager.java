/*
 * A service that listens for an app-specific shutdown broadcast. When the broadcast arrives,
 * CommonService is stopped and every task of this app is finished and removed. The receiver is
 * registered in onCreateAsync and unregistered in onDestroyAsync, so those two calls must come in
 * pairs. The shutdown code is static, so it can be triggered directly without this service.
 */
package app.shutdown;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.List;

import app.logger.AppLogger;
import app.resources2.MainApplication;

import pl.lorletix.mobi.android.vwfs.services.common.CommonService;
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService;

public class CloseAppManager extends BaseService {

    private final Context context;

    public CloseAppManager(Context context) {
        this.context = context;
    }

    private BroadcastReceiver shutdownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            shutdownApp(context);
        }
    };

    @Override
    protected boolean shouldRunOnUiThread() {
        return true;
    }

    /**
     * getAppTasks lists only the calling app's own tasks. Finishing each of them also removes it
     * from the recent tasks.
     */
    public static void shutdownApp(Context context) {
        AppLogger.logDebug("CloseAppManager - appShutdownReceiver - onReceive");
        context.stopService(new Intent(context, CommonService.class));
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> appTasks = manager.getAppTasks();
        for (ActivityManager.AppTask task:appTasks) {
            task.finishAndRemoveTask();
        }
    }

    /**
     * The action name ends with the package name, so apps with different package names that use
     * this code do not share one action string.
     */
    public static String getShutdownAction() {
        return "APP_SHUTDOWN_ACTION" + MainApplication.getAppContext().getPackageName();
    }

    @Override
    public void onCreateAsync() {
        super.onCreateAsync();

        IntentFilter intentFilter = new IntentFilter(getShutdownAction());
        // The flags overload is available from Android O on. RECEIVER_NOT_EXPORTED keeps other
        // apps from delivering this action to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(shutdownReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(shutdownReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroyAsync() {
        super.onDestroyAsync();

        // This call must follow a matching registration in onCreateAsync.
        context.unregisterReceiver(shutdownReceiver);
    }

    @Override
    protected String provideUniqueServiceTag() {
        return "CloseAppManager";
    }
}

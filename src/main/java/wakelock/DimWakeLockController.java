/*
 * Keeps a wake lock whose kind follows the screen-mode preference: partial when the preference is
 * true and screen-dim otherwise. start acquires the lock first and then listens for preference
 * changes. A change to that key is handled on the controller's handler by releasing and then
 * reacquiring the lock. stop unregisters the listener after the base stop runs.
 */
package wakelock;

import android.content.SharedPreferences;
import android.os.PowerManager;

import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.resources2.MainApplication;
import pl.lorletix.mobi.android.vwfs.services.common.implementation.TaskHandler;
import screenlock.WakeLockController;

public class DimWakeLockController extends WakeLockController {

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
            // The work is posted to the controller's handler instead of running inside the
            // preference callback, and only the screen-mode key triggers a refresh.
            DimWakeLockController.this.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (AppPreferences.getKeyName(PrefKey.YETI_SCREEN_MODE).equals(key))
                        handleModeChanged(DimWakeLockController.this);
                }
            });
        }
    };

    static void handleModeChanged(DimWakeLockController dimWakeLockController) {
        dimWakeLockController.refreshWakeLock();
    }

    private void refreshWakeLock() {
        // The current lock is dropped and taken again, so the lock is held anew after every
        // screen-mode change.
        releaseWakeLock();
        acquireWakeLock();
    }

    public DimWakeLockController(TaskHandler taskHandler, PowerManager powerManager) {
        super(taskHandler, powerManager);
    }

    @Override
    protected String getLockName() {
        return "drivebuddy_DimWakeLock";
    }

    @Override
    protected PowerManager.WakeLock createWakeLock(PowerManager powerManager) {
        // Both lock kinds come from the power manager that the application context returns for the
        // "power" service name.
        PowerManager appPowerManager = (PowerManager) MainApplication.getAppContext().getSystemService("power");
        return AppPreferences.getBoolean3(PrefKey.YETI_SCREEN_MODE) ? appPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "roadapp") : appPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "roadapp");
    }

    @Override
    public void start() {
        super.start();
        acquireWakeLock();
        AppPreferences.getDefaultPrefs().registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void stop() {
        super.stop();
        AppPreferences.getDefaultPrefs().unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }
}

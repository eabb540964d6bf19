/*
 * Holds a wake lock while shine-POI mode is on and a POI batch brings markers absent from the
 * previous batch. It releases the lock when the mode is turned off or a batch is empty. The state
 * is the mode flag, read at start and updated by a preference listener, plus the markers from the
 * last batch handled while the mode was on. Preference changes and batches are both posted to the
 * controller's handler before they touch that state or the lock. start registers the listener and
 * a PoiBatch subscription, and stop removes both.
 */
package wakelock;

import android.content.SharedPreferences;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.List;

import annotation.Marker;
import app.poi2.PoiBatch;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import eventbus.EventBus;
import eventbus.EventHandler;
import pl.lorletix.mobi.android.vwfs.services.common.implementation.TaskHandler;
import screenlock.WakeLockController;

public class PoiWakeLockController extends WakeLockController implements EventHandler<PoiBatch> {

    private final EventBus eventBus = new EventBus();
    /**
     * Markers of the last batch handled while the mode was on; each new batch is compared with
     * them to detect new points.
     */
    private final List<Marker> poiPoints = new ArrayList<>();
    private boolean shinePoiEnabled;

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
            PoiWakeLockController.this.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (key.equals(PrefKey.SCREEN_PART_DIM_SHINE_POI.toString())) {
                        PoiWakeLockController.setShinePoi(PoiWakeLockController.this, AppPreferences.getBoolean3(PrefKey.SCREEN_PART_DIM_SHINE_POI));
                        // Turning the mode off releases a held lock at once, without waiting for
                        // the next batch.
                        if (!isShinePoi(PoiWakeLockController.this)
                                && isWakeLockHeld())
                            PoiWakeLockController.this.releaseWakeLock();
                    }
                }
            });
        }
    };

    static boolean isShinePoi(PoiWakeLockController poiWakeLockController) {
        return poiWakeLockController.shinePoiEnabled;
    }

    static List getPoints(PoiWakeLockController poiWakeLockController) {
        return poiWakeLockController.poiPoints;
    }

    static void setShinePoi(PoiWakeLockController poiWakeLockController, boolean enabled) {
        poiWakeLockController.shinePoiEnabled = enabled;
    }

    public PoiWakeLockController(TaskHandler taskHandler, PowerManager powerManager) {
        super(taskHandler, powerManager);
    }

    @Override
    protected String getLockName() {
        return "PoiWakelock";
    }

    @Override
    protected PowerManager.WakeLock createWakeLock(PowerManager powerManager) {
        return powerManager.newWakeLock(805306394, "roadapp_PoiWakelockController");
    }

    @Override
    public void start() {
        super.start();
        AppPreferences.getDefaultPrefs().registerOnSharedPreferenceChangeListener(this.preferenceListener);
        this.eventBus.register(PoiBatch.class, this);
        this.shinePoiEnabled = AppPreferences.getBoolean3(PrefKey.SCREEN_PART_DIM_SHINE_POI);
    }

    @Override
    public void stop() {
        super.stop();
        AppPreferences.getDefaultPrefs().unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
        this.eventBus.unregisterAll();
    }

    @Override
    public void onEvent(final PoiBatch poiBatch) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // While the mode is off, batches only release the lock and leave the stored
                // markers untouched.
                if (!isShinePoi(PoiWakeLockController.this)) {
                    if (PoiWakeLockController.this.isWakeLockHeld()) {
                        PoiWakeLockController.this.releaseWakeLock();
                    }
                    return;
                }
                List<Marker> markers = poiBatch.getItems();
                if (markers.size() == 0) {
                    if (PoiWakeLockController.this.isWakeLockHeld()) {
                        PoiWakeLockController.this.releaseWakeLock();
                    }
                } else if (!PoiWakeLockController.getPoints(PoiWakeLockController.this).containsAll(markers)) {
                    PoiWakeLockController.this.acquireWakeLock();
                }

                // Every batch that gets this far replaces the stored list, an empty one included.
                PoiWakeLockController.getPoints(PoiWakeLockController.this).clear();
                PoiWakeLockController.getPoints(PoiWakeLockController.this).addAll(markers);
            }
        });
    }
}

/*
 * Decides when the app has gone to the background by keeping a list of visible activity hash
 * codes, with a one-second grace period after the last one stops. Each start cancels any pending
 * check and, when settings are enabled, marks the session and preferences as foreground. Each stop
 * schedules a check on the handler. If no activity has started again by then, the check marks the
 * session as background, updates the preference and overlay, and sends a "toBackground" broadcast.
 */
package lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import app.device.Registry;
import app.maps.model.AutoDayNightEvent;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.resources2.MainApplication;

import background.OverlayEvent;

import eventbus.EventBus2;

import java.util.ArrayList;
import java.util.List;

public class BackgroundVisibilityTracker {
    /**
     * Built without a Looper argument, so it runs on the thread that creates the tracker, which
     * must have a Looper.
     */
    private Handler handler = new Handler();
    /**
     * A list rather than a set, so duplicate hashes are allowed; each hidden call removes only one
     * matching entry.
     */
    private List<Integer> activityHashes = new ArrayList<>();

    private boolean hasTrackingFeature() {
        AutoDayNightEvent event = EventBus2.getSticky(AutoDayNightEvent.class);
        return event != null && event.getEnabled();
    }

    private void updateBackgroundState(boolean inBackground) {
        AppPreferences.putBoolean(PrefKey.IS_IN_BACKGROUND, inBackground);
        // The overlay is shown on entering the background and hidden on returning only when
        // BACKGROUND_SHOW_ALWAYS is set; the preference write above happens regardless.
        if (AppPreferences.getBoolean3(PrefKey.BACKGROUND_SHOW_ALWAYS)) {
            OverlayEvent.OverlayAction action = inBackground ? OverlayEvent.OverlayAction.SHOW : OverlayEvent.OverlayAction.HIDE;
            EventBus2.post(new OverlayEvent(action));
        }
    }

    public void onActivityShown(Activity activity) {
        handler.removeCallbacksAndMessages(null);
        activityHashes.add(activity.hashCode());
        if (Registry.getSettingsProvider().isEnabled()) {
            Registry.getSessionProvider().setInBackground(false);
            updateBackgroundState(false);
        }
    }

    public void onActivityHidden(Activity activity) {
        // The cast selects remove(Object), so the hash is removed by value rather than used as a
        // list index.
        activityHashes.remove((Integer) activity.hashCode());
        handler.removeCallbacksAndMessages(null);
        // The app counts as backgrounded once no activity has been started again within a second
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activityHashes.isEmpty()) {
                    // While the sticky AutoDayNightEvent is enabled, the stored flag is false even
                    // though the session is marked as background.
                    updateBackgroundState(!hasTrackingFeature());
                    Registry.getSessionProvider().setInBackground(true);
                    Intent intent = new Intent("toBackground");
                    MainApplication.getAppContext().sendBroadcast(intent);
                }
            }
        }, 1000L);
    }
}

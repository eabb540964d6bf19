/*
 * Static helpers that set window flags, the volume stream and the requested orientation on a given
 * activity from stored preferences. They keep no state, and each call reads the preference again.
 */
package pl.lorletix.mobi.android.vwfs.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.view.WindowManager;

import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.ui.helpers.OrientationUtil;

public class WindowHelper {

    /**
     * Applies the keep-screen-on and keyguard window flags.
     * @param activity
     */
    public static void setupWindow(final Activity activity) {
        updateKeepScreenOn(activity);
        // Keyguard dismissal is requested on every call, while showing over the lock screen
        // depends on the SCREEN_KEYGUARD preference; a false value never clears a flag that was
        // added earlier.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        boolean keyguard = AppPreferences.getBoolean3(PrefKey.SCREEN_KEYGUARD);
        if (keyguard) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    public static void updateKeepScreenOn(Activity activity) {
        // The screen is kept on when YETI_SCREEN_MODE is false, and the flag is cleared when it is
        // true, so calling this again after the preference changes updates the window.
        boolean keepScreenOn = !AppPreferences.getBoolean3(PrefKey.YETI_SCREEN_MODE);
        if (keepScreenOn) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Set media stream as main for activity volume control.
     */
    public static void setMediaVolumeStream(final Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Apply orientation based on settings.
     *
     * @param activity Activity to which the orientation should be applied.
     */
    @SuppressLint("InlinedApi")
    public static void applyOrientation(final Activity activity) {
        final OrientationUtil.Orientation orientation = OrientationUtil.Orientation.fromValue(AppPreferences.getInt3(PrefKey.APP_ORIENTATION_TYPE));
        // PORTRAIT maps to sensor portrait, LANDSCAPE maps to sensor landscape, and any other
        // value maps to full sensor rotation.
        activity.setRequestedOrientation((orientation == OrientationUtil.Orientation.PORTRAIT) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : (orientation == OrientationUtil.Orientation.LANDSCAPE) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }
}

/*
 * Checks whether the app's SmartAccessibilityService is switched on in system settings and ties
 * that state to the RUN_WITH_FAVORITE_APP preference. isAccessibilityEnabled reads the global
 * accessibility flag, then scans the colon-separated list of enabled services for this app's
 * component name; the other checks build on it. markAccessibilityPreferred sets the preference
 * only while the service is on. needsAccessibilityPrompt reports the case where the preference is
 * set but the service is off. showAccessibilityDialog clears the preference before offering to
 * open the accessibility settings screen.
 */
package app.ui.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import app.logger.AppLogger;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import dialogs.ConfirmDialogFragment;
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity;
import pl.lorletix.mobi.android.vwfs.services.accessibility.SmartAccessibilityService;

public class AccessibilityUtil {

    public static boolean isAccessibilityDisabled(Context context) {
        return !isAccessibilityEnabled(context);
    }

    public static boolean isAccessibilityEnabled(Context context) {
        final String LOG_TAG = "AccessibilityUtil";
        // Stays 0 when the setting is missing, so a missing setting counts as accessibility off.
        int accessibilityEnabled = 0;
        // Component name in package/class form, such as pkg/pkg.Svc, compared against each entry
        // of the enabled services list.
        final String service = context.getPackageName() + "/" + SmartAccessibilityService.class.getCanonicalName();
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(),
                    android.provider.Settings.Secure.ACCESSIBILITY_ENABLED);
            AppLogger.logDebug(LOG_TAG + "accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            AppLogger.logDebug(LOG_TAG + "Error finding setting, default accessibility to not found: " + e.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        // Only a value of exactly 1 counts as on; the per-service list is read only in that case.
        if (accessibilityEnabled == 1) {
            AppLogger.logDebug(LOG_TAG + "***ACCESSIBILITY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // A null list skips the scan and the method ends with false.
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    AppLogger.logDebug(LOG_TAG + "-------------- > accessibilityService :: " + accessibilityService + " " + service);
                    // The whole entry must match, ignoring case; a prefix or partial match does
                    // not count.
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        AppLogger.logDebug(LOG_TAG + "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            AppLogger.logDebug(LOG_TAG + "***ACCESSIBILITY IS DISABLED***");
        }
        return false;
    }

    /**
     * Sets the preference only while the service is on; when it is off, the stored value is left
     * as it was.
     */
    public static void markAccessibilityPreferred(Context context) {
        if (isAccessibilityEnabled(context)) {
            AppPreferences.putBoolean(PrefKey.RUN_WITH_FAVORITE_APP, true);
        }
    }

    /**
     * True only when the preference is true and the service is currently off.
     */
    public static boolean needsAccessibilityPrompt(Context context) {
        return AppPreferences.getBoolean3(PrefKey.RUN_WITH_FAVORITE_APP)
                && !isAccessibilityEnabled(context);
    }

    public static void showAccessibilityDialog(BaseActivity activity) {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance();
        // Cleared before the dialog shows, whatever the user then chooses, so
        // needsAccessibilityPrompt returns false until markAccessibilityPreferred sets the
        // preference again.
        AppPreferences.putBoolean(PrefKey.RUN_WITH_FAVORITE_APP, false);
        dialog.setPositiveListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system accessibility settings with request code 5001, which comes back
                // to the activity's onActivityResult.
                activity.startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS),
                        5001);
                dialog.dismiss();
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "AccessibilityDialogFragment");
    }

}

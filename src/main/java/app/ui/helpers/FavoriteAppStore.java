/*
 * Finds which known FavoriteApp entries are installed and keeps a per-app enabled flag in the
 * default shared preferences. getInstalledFavoriteApps walks every installed package and keeps
 * those that FavoriteApp.getByPackageName recognises. getNavigationApps narrows that list to
 * navigation apps. initDefaults writes each app's default flag only where no value exists yet.
 * Each flag is stored under preference_key_ followed by the package name.
 */
package app.ui.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import app.prefs2.AppPreferences;
import pl.lorletix.mobi.android.vwfs.utils.FavoriteApp;

public class FavoriteAppStore {

    public static List<FavoriteApp> getNavigationApps(Context context) {
        List<FavoriteApp> installedFavoriteApps = getInstalledFavoriteApps(context);
        List<FavoriteApp> navigationApps = new ArrayList<>();
        for (FavoriteApp app : installedFavoriteApps) {
            if (app.isNavigationApp()) {
                navigationApps.add(app);
            }
        }
        return navigationApps;
    }

    public static List<FavoriteApp> getInstalledFavoriteApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Lists all installed applications; GET_META_DATA also loads each one's meta-data bundle.
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        List<FavoriteApp> favoriteApps = new ArrayList<>();
        for (ApplicationInfo packageInfo : packages) {
            FavoriteApp favoriteApp = FavoriteApp.getByPackageName(packageInfo.packageName);
            // Packages that map to no FavoriteApp give null and are skipped; the order follows the
            // package manager's list.
            if (favoriteApp != null) {
                favoriteApps.add(favoriteApp);
            }
        }

        return favoriteApps;
    }

    public static boolean isFavoriteEnabled(FavoriteApp favorite) {
        SharedPreferences defaultPrefs = AppPreferences.getDefaultPrefs();
        // An app with no stored flag reads as disabled until initDefaults writes its default.
        return defaultPrefs.getBoolean(getPreferenceKey(favorite), false);
    }

    public static void setFavoriteEnabled(FavoriteApp favorite, boolean isEnabled) {
        SharedPreferences preferences = AppPreferences.getDefaultPrefs();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(getPreferenceKey(favorite), isEnabled);
        // apply writes to disk asynchronously, but the in-memory value is visible to the next read
        // at once.
        editor.apply();
    }

    public static void initDefaults(List<FavoriteApp> apps) {
        for (FavoriteApp app : apps) {
            // Existing values, including false ones, are never overwritten.
            if (!AppPreferences.getDefaultPrefs().contains(getPreferenceKey(app))) {
                setFavoriteEnabled(app, app.isEnabledByDefault());
            }
        }
    }

    public static String getPreferenceKey(FavoriteApp app) {
        return "preference_key_" + app.getPackageName();
    }

}

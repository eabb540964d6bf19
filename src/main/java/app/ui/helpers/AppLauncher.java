/*
 * Starts another installed app by package name or, when that app is not installed, opens its store
 * page. launchApp checks installation through PackageManager, fetches the launcher intent and
 * starts it. openMarket tries the market scheme first and falls back to the web store address when
 * no activity handles it.
 */
package app.ui.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.logger.AppLogger;
import app.resources2.MainApplication;

public class AppLauncher {

    /**
     * Returns null when the package has no launcher activity or is not installed.
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        return manager.getLaunchIntentForPackage(packageName);
    }

    /**
     * A NameNotFoundException is logged and reported as not installed; flags 0 requests no extra
     * application data.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.logException(e);
            return false;
        }
        return true;
    }

    /**
     * Opens applications page in google play
     *
     * @param applicationPackageName application's package name
     */
    public static void openMarket(String applicationPackageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                + applicationPackageName));
        // Needed because the application context, not an activity, starts this intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            MainApplication.getAppContext().startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // Fallback for when no app handles the market scheme; a second
            // ActivityNotFoundException here propagates to the caller.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                    + applicationPackageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.getAppContext().startActivity(intent);
        }
    }

    public static void launchApp(Context context, String packageName) {
        if (isPackageInstalled(context, packageName)) {
            Intent launchIntent = getLaunchIntent(context, packageName);
            // An installed app without a launcher activity is skipped, and the store is not opened
            // in that case.
            if (launchIntent != null) {
                context.startActivity(launchIntent);
            }
        } else {
            openMarket(packageName);
        }
    }

}

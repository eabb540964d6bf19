/*
 * Each subclass construction reads this package's PackageInfo through MainApplication's static
 * context and overwrites the shared static version fields. On NameNotFoundException it logs the
 * error, leaves loaded false and keeps the earlier values.
 */
package app.resources2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.logger.AppLogger;

public abstract class AppVersionInfo {

    private boolean loaded;
    public static int versionCode;
    public static String versionName;

    public AppVersionInfo() {
        try {
            // getAppContext() is null until MainApplication.onCreate runs.
            String packageName = MainApplication.getAppContext().getPackageName();
            PackageInfo packageInfo = MainApplication.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
            loaded = true;
        } catch (PackageManager.NameNotFoundException e) {
            loaded = false;
            AppLogger.logException(e);
        }
    }

}

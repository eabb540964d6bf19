package app.ui.helpers;

import android.os.Build;

import app.device.DeviceIdProvider;
import app.resources2.AppVersionInfo;

/**
 * Facts about the device and the app that the user agent reports.
 */
public class SystemInfo {

    public static String getDeviceId() {
        return DeviceIdProvider.getAndroidId();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsName() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getAppVersionCode() {
        return AppVersionInfo.versionCode;
    }
}

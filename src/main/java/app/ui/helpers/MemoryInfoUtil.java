/*
 * Reports the device's total RAM in units of 1,000,000 bytes through ActivityManager.MemoryInfo.
 */
package app.ui.helpers;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.os.Build;

import app.logger.AppLogger;
import app.resources2.MainApplication;

public class MemoryInfoUtil {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getTotalMemoryMb() {
        ActivityManager manager = (ActivityManager) MainApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo memoryInfo = new MemoryInfo();
        manager.getMemoryInfo(memoryInfo);
        try {
            // totalMem is first read here inside the try, so a missing field is caught before the
            // return line too.
            AppLogger.logDebug("MemoryDeviceCheck " + (memoryInfo.totalMem / 1000000) + "MB");
            // Decimal megabytes: 4,000,000,000 bytes gives 4000, and integer division drops any
            // remainder.
            return memoryInfo.totalMem / 1000000;
        } catch (NoSuchFieldError e) {
            // ramMemory is not avaliable before JELLY_BEAN
            return 0;
        }
    }

}

/*
 * Checks for a rooted device or an emulator. The three root checks are native functions that
 * return an Int, and isEmulator reads Build properties.
 */
package pl.lorletix.mobi.android.vwfs

import android.os.Build
import androidx.annotation.Keep

class RCheck {

    @Keep
    external fun checkRootAccessMethod1(): Int

    @Keep
    external fun checkRootAccessMethod2(): Int

    @Keep
    external fun checkRootAccessMethod3(): Int

    /**
     * Runs when RCheck is first used, so the native library is loaded before any external call; if
     * the library is absent, loading throws.
     */
    companion object {
        init {
            System.loadLibrary("r-check")
        }
    }

    /**
     * One matching clause is enough to return true. && binds tighter than ||, so BRAND and DEVICE
     * must both start with generic. Any PRODUCT containing sdk matches.
     */
    fun isEmulator(): Boolean {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion") //genymotion
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || "google_sdk" == Build.PRODUCT
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk_google")
                || Build.PRODUCT.contains("google_sdk")
                || Build.PRODUCT.contains("sdk")
                || Build.PRODUCT.contains("sdk_x86")
                || Build.PRODUCT.contains("vbox86p")
                || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("simulator");
    }
}

/*
 * Looks for installed apps whose package name is in a fixed list of location-spoofing apps. It
 * also offers helpers to get an app's display label and to compare two apps by package name, and
 * every lookup goes through the application context's PackageManager.
 */
package app.ui.helpers

import android.content.pm.ApplicationInfo
import app.resources2.MainApplication

object FakeGpsAppFinder {
    /**
     * Names are matched exactly and case-sensitively, so a variant package such as one with a
     * suffix must be listed on its own.
     */
    private val fakeGpsPackageNames = listOf(
        "com.kfn.flygpspro",
        "de.appsmadeingermany.gpsfakelocation",
        "com.project.jp.fakegpsgo",
        "com.location.test",
        "com.asmith.floating.fake.location",
        "com.direction.gps.fake.location",
        "com.pe.fakegpsrun",
        "cl.datacomputer.jdoe.newgpsjoystick",
        "fr.bjones.lockito",
        "com.app.fake.gps",
        "com.incorporateapps.fakegps",
        "com.evezzon.fakegps",
        "com.electro_tex.fakegpslocation",
        "com.locationchanger",
        "com.gsmartstudio.fakegps",
        "com.theappninjas.fakegpsjoystick",
        "com.threee.mobile.mock.location",
        "software.devcode.locatizator.v1",
        "com.fly.gps",
        "ru.cbrown.mocklocations",
        "com.dwhite.fakegps",
        "com.incorporateapps.fakegps.fre",
        "com.ua.emiller.mocklocations"
    )

    /**
     * Try to find a fake Gps app, and will return the first found app, or null
     */
    fun findFakeGpsApp(): ApplicationInfo? {
        // On Android 11 and later the result holds only the packages visible to this app under the
        // package visibility rules.
        val packagesOnDevice = MainApplication.appContext.packageManager.getInstalledApplications(0)

        // The return inside forEach exits findFakeGpsApp with the first match in the order the
        // device lists its apps; the let block runs only when nothing matched, and it yields null.
        return packagesOnDevice.forEach {
            if (fakeGpsPackageNames.contains(it.packageName)) {
                return it
            }
        }.let {
            return null
        }
    }

    fun getAppLabel(appInfo: ApplicationInfo): String {
        return MainApplication.appContext.packageManager.getApplicationLabel(appInfo).toString()
    }

    class FoundApplication(val applicationInfo: ApplicationInfo?)
    fun isSamePackage(
        appInfo1: ApplicationInfo?,
        appInfo2: ApplicationInfo?,
    ): Boolean {
        /**
         * Two nulls compare equal, so this gives true when both are null and false when only one
         * is.
         */
        return appInfo1?.packageName == appInfo2?.packageName
    }
}

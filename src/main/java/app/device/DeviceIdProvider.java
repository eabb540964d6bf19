/*
 * Reads the Android ANDROID_ID secure setting through the application-wide context's content
 * resolver.
 */
package app.device;

import android.provider.Settings;

import app.resources2.MainApplication;

public class DeviceIdProvider {

    public static String getAndroidId(){
        return Settings.Secure.getString(
                MainApplication.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

}

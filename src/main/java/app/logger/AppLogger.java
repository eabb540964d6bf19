/*
 * Routes log text to Logcat under one tag only when AppConfig.DEBUG is set, and also sends error
 * text to Crashlytics in every build; exceptions are always recorded with Crashlytics. Every call
 * first passes through logShutdown, and null text is skipped for Logcat and for the error log.
 */
package app.logger;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import config.AppConfig;

public class AppLogger {
    private static String tag = "yetiway";
    private static boolean shutdownMode;
    private static boolean shutdownLogged;

    public static void logError(String text)
    {
        logShutdown(text);

        if (AppConfig.DEBUG && text != null)
            Log.d(tag, text);
        
        if (text != null)
            FirebaseCrashlytics.getInstance().log(text);
    }

    public static void logDebug(String text)
    {
        logShutdown(text);
        if( AppConfig.DEBUG && text != null )
            Log.d(tag, text);
    }

    public static void logException(Exception ex)
    {
        // Recorded with Crashlytics in every build. A null exception throws here.
        logShutdown(ex.toString());
        FirebaseCrashlytics.getInstance().recordException(ex);
    }

    public static void logInfo(String text)
    {
        logShutdown(text);
        if( AppConfig.DEBUG && text != null )
            Log.i(tag, text);
    }

    private static void logShutdown(String text) {
        // While shutdownMode is on, each message is copied to Crashlytics with a prefix, even in
        // release builds, and shutdownLogged records that at least one copy was sent; a null text
        // is concatenated as "null".
        if (shutdownMode) {
            FirebaseCrashlytics.getInstance().log("Shutdown: " + text);
            shutdownLogged = true;
        }
    }

    public static void logWarning(String text)
    {
        logShutdown(text);
        if( AppConfig.DEBUG && text != null )
            Log.w(tag, text);
    }
}

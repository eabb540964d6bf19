/*
 * Process-wide handler for uncaught exceptions, installed by MainApplication together with the
 * previous default handler. Each crash is logged, sent to Firebase Crashlytics, and has its time
 * stored in preferences. If the previously stored crash is more than one second old and the build
 * is not DEBUG, an alarm schedules the launcher and the process is killed. Otherwise the exception
 * goes to the previous handler. The time check keeps a crash during startup from restarting the
 * app in a tight loop.
 */
package app.resources2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.TimeUnit;

import config.AppConfig;
import app.init.task.DependentInitTask;
import app.logging.TaggedLogger;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import time.Clock;

import pl.lorletix.mobi.android.vwfs.activities.launcher.LauncherActivity;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Example: crash times of 10,000 ms and then 10,600 ms differ by 600, which is not above
     * 1,000, so the second crash goes to showCrashDialog.
     */
    private static final long restartWindowMillis = TimeUnit.SECONDS.toMillis(1);

    private final Context context;
    private final TaggedLogger crashLogger;
    private TaggedLogger tokenLogger = new DependentInitTask("TOKEN", "token.txt");

    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context, TaggedLogger crashLogger, Thread.UncaughtExceptionHandler defaultHandler) {
        this.context = context;
        this.crashLogger = crashLogger;
        this.defaultHandler = defaultHandler;
    }

    private Intent createLauncherIntent() {

        Intent intent = new Intent(context, LauncherActivity.class);
        tokenLogger.log2("LauncherActivity create intent from YetiUncaughtExceptionHandler");
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TOP
        // removes activities above an existing launcher instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
        );
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra(LauncherActivity.backgroundStartKey, true);

        return intent;
    }

    private void restartApp(Thread t, Throwable e) {
        crashLogger.log2("uncaughtException - restartAppOnException()");

        Intent intent = createLauncherIntent();

        // schedule the launcher to start again in about 500 ms
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 8152, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake a sleeping device, so the restart may wait
        // until the device is awake.
        long restartMillis = System.currentTimeMillis() + 500;
        mgr.set(AlarmManager.RTC, restartMillis, pendingIntent);

        // kill the current process
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void showCrashDialog(Thread t, Throwable e) {
        crashLogger.log2("uncaughtException - showAndroidCrashDialog()");

        // When no previous handler was given, this method only logs.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e); // hand over to the previous default handler
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        crashLogger.log2("uncaughtException - " + Log.getStackTraceString(e));
        FirebaseCrashlytics .getInstance().recordException(e);

        // wykryj czy mamy zapętlone crashe uruchomienia aplikacji
        PrefKey lastCrashTimeKey = PrefKey.LAST_CRASH_TIME;
        // Read before the write on the next line, so the comparison uses the previous crash's time
        // and not this one.
        long lastCrashTime = AppPreferences.getLong(lastCrashTimeKey);
        AppPreferences.putLong(lastCrashTimeKey, Clock.now());

        if ((Clock.now() - lastCrashTime) > restartWindowMillis && !AppConfig.DEBUG) {
            // normalny crash aplikacji - fallback
            restartApp(t, e);
        } else {
            // repeated crash or debug: let the system handle it
            showCrashDialog(t, e);
        }
    }
}

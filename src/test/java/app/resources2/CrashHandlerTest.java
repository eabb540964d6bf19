package app.resources2;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.init.task.DependentInitTask;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 47, crash log: the handler the app installs logs the crash, restarts the app, and hands a quick repeat on to the previous handler. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "time.") // the app's clock (time.Clock) reads Robolectric's, which moves only when the test moves it
public class CrashHandlerTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void crashWritesLogRestartsAndRepeatGoesToPreviousHandler() {
        Context app = RuntimeEnvironment.getApplication();
        AppPreferences.putLong(PrefKey.LAST_CRASH_TIME, 0);   // no crash before this one
        ShadowSystemClock.advanceBy(1, TimeUnit.MINUTES);     // the app has run for a minute
        List<Throwable> previous = new ArrayList<>();
        // As MainApplication.onCreate installs it, with the handler it found before.
        CrashHandler handler = new CrashHandler(app, new DependentInitTask("UncaughtExceptionHandler", "yeti-log.txt"), (t, e) -> previous.add(e));

        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("first"));
        // The crash log's line, as its loggers (Crashlytics, app log, log file) get it.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.startsWith("UncaughtExceptionHandler - uncaughtException - java.lang.IllegalStateException: first")));
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(previous.isEmpty());

        ShadowSystemClock.advanceBy(500, TimeUnit.MILLISECONDS); // the second crash half a second after the first
        IllegalStateException second = new IllegalStateException("second");
        handler.uncaughtException(Thread.currentThread(), second);
        assertEquals(1, previous.size());
        assertEquals(second, previous.get(0));
    }

    @Test
    public void crashLoopDoesNotOpenTheLauncherAgain() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowSystemClock.advanceBy(1, TimeUnit.MINUTES);
        AppPreferences.putLong(PrefKey.LAST_CRASH_TIME, time.Clock.now()); // a crash just before this one
        ShadowSystemClock.advanceBy(500, TimeUnit.MILLISECONDS);
        List<Throwable> previous = new ArrayList<>();
        CrashHandler handler = new CrashHandler(app, new DependentInitTask("UncaughtExceptionHandler", "yeti-log.txt"), (t, e) -> previous.add(e));

        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("again"));
        assertEquals(1, previous.size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

package app.sunposition;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.location.LocationHolder2;
import app.prefs2.PreferencesHolder;
import app.resources2.ResourceIds4;
import app.device.Registry;
import app.navigation.StartEvent;
import eventbus.EventBus2;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;
import time.Clock;

import static org.junit.Assert.assertEquals;

/** Day/night theme: in Auto it follows the sun at the fed position and time, again after a manual Night; the manual setting overrides it. */
@RunWith(RobolectricTestRunner.class)
public class DayNightTest {
    private ServiceController<CommonService> service;

    @After
    public void tearDown() {
        // the background host stops as on logout, so the next test starts it afresh
        if (service != null) service.destroy();
        ShadowLooper.idleMainLooper();
        Clock.offsetMillis = 0;
        GlobalContext.INSTANCE.stop();
    }

    /**
     * Feeds positions at 1 N 1 E, the app's clock at the given hour UTC of today, until the theme is
     * the given mode (the clock is set at each one, as the background's time sync clears it).
     */
    private static void feedUntil(int hourUtc, int mode) throws Exception {
        for (int i = 0; i < 50 && AppCompatDelegate.getDefaultNightMode() != mode; i++) {
            clockAt(hourUtc);
            EventBus2.post(new LocationHolder2(new YanosikLocation("gps", 1.0, 1.0)), false);
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    private static void setStyle(String style) {
        PreferencesHolder.getInstance(RuntimeEnvironment.getApplication()).getDefaultPrefs().edit()
                .putString(RuntimeEnvironment.getApplication().getString(ResourceIds4.appStyleKey), style).commit();
    }

    /** The app's clock at the given hour UTC of today. */
    private static void clockAt(int hourUtc) {
        Calendar today = Calendar.getInstance();
        Calendar fed = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        fed.clear();
        fed.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), hourUtc, 0);
        Clock.offsetMillis = fed.getTimeInMillis() - System.currentTimeMillis();
    }

    @Test
    public void autoAfterManualNightFollowsTheSunThenNightAfterSunsetThenManualDay() throws Exception {
        // the app's clock says 12:00 UTC of today; at 1 N 1 E the sun rose near 06:00 UTC and sets near 18:00 UTC
        Registry.getSessionProvider().setStartType(new StartEvent(0, Clock.now())); // as the launcher does
        service = Robolectric.buildService(CommonService.class).create();
        feedUntil(12, AppCompatDelegate.MODE_NIGHT_NO);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        // Settings: app style "Night", then back to "Auto" in daylight
        setStyle("Night");
        feedUntil(12, AppCompatDelegate.MODE_NIGHT_YES);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        setStyle("Auto");
        feedUntil(12, AppCompatDelegate.MODE_NIGHT_NO);
        assertEquals("Auto follows the sun again", AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        // 22:00 UTC: the sun has set
        feedUntil(22, AppCompatDelegate.MODE_NIGHT_YES);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Settings: app style "Day"
        setStyle("Day");
        feedUntil(22, AppCompatDelegate.MODE_NIGHT_NO);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}

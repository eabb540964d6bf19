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

/** Day/night theme: in Auto it turns to night after sunset at the fed position and time; the manual setting overrides it. */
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

    @Test
    public void nightAfterSunsetThenManualDay() throws Exception {
        // the app's clock says 22:00 UTC of today; at 1 N 1 E the sun set near 18:00 UTC
        Calendar today = Calendar.getInstance();
        Calendar fed = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        fed.clear();
        fed.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 22, 0);
        Clock.offsetMillis = fed.getTimeInMillis() - System.currentTimeMillis();

        Registry.getSessionProvider().setStartType(new StartEvent(0, Clock.now())); // as the launcher does
        service = Robolectric.buildService(CommonService.class).create();
        for (int i = 0; i < 50 && AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES; i++) {
            EventBus2.post(new LocationHolder2(new YanosikLocation("gps", 1.0, 1.0)), false);
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Settings: app style "Day"
        PreferencesHolder.getInstance(RuntimeEnvironment.getApplication()).getDefaultPrefs().edit()
                .putString(RuntimeEnvironment.getApplication().getString(ResourceIds4.appStyleKey), "Day").commit();
        for (int i = 0; i < 50 && AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}

package app.obnotix;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.car.app.notification.CarAppExtender;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.device.Registry;
import app.location.LocationHolder2;
import app.navigation.StartEvent;
import eventbus.EventBus2;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;
import server.MainServer;
import server.StandInServer;
import time.Clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 45: the car's notifier (as AutoService creates it) turns the camera alert near the fed position into a car notification. */
@RunWith(RobolectricTestRunner.class)
public class AndroidAutoNotifierServiceTest {
    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void cameraAheadBecomesCarNotification() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        MainServer.PoiReport camera = new MainServer.PoiReport();
        camera.id = 77;
        camera.alertType = 2; // a dynamic speed camera
        camera.latitude = 52.2300f;
        camera.longitude = 21.0100f;
        server.main.poiReports.add(camera);
        Context app = RuntimeEnvironment.getApplication();
        Registry.getSessionProvider().setStartType(new StartEvent(0, Clock.now()));
        ServiceController<CommonService> host = Robolectric.buildService(CommonService.class).create();
        AndroidAutoNotifierService notifier = new AndroidAutoNotifierService(app); // as AutoService.onCreate
        notifier.onCreate();
        NotificationManager manager = app.getSystemService(NotificationManager.class);

        int[] route = {1400, 1200, 1000, 700, 600, 500};
        Notification shown = null;
        for (int i = 0; i < 60 && shown == null; i++) {
            int metres = route[Math.min(i / 5, route.length - 1)];
            YanosikLocation l = new YanosikLocation("gps", 52.2300 - metres / 111195.0, 21.0100);
            l.setSpeed(20f);
            l.setBearing(0f);
            l.setAccuracy(5f);
            l.setTime(System.currentTimeMillis());
            l.setHasSpeed(true);
            l.setHasBearing(true);
            EventBus2.post(new LocationHolder2(l), false);
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            shown = shadowOf(manager).getNotification(12333);
        }
        notifier.onDestroy();
        host.destroy();
        server.stop();

        assertNotNull("car notification for the camera", shown);
        CharSequence text = new CarAppExtender(shown).getContentText(); // arrow, distance, camera type: "700 m Fotoradar"
        assertTrue(String.valueOf(text), text != null && text.toString().matches(".*\\d+ m \\S+.*"));
    }

    /** The arrow goes to the nearest of the eight directions around the circle: a point at 359 degrees is ahead. */
    @Test
    public void aPointJustLeftOfAheadGetsTheUpArrow() {
        assertEquals(Direction.UP, Direction.Companion.fromAngle(359));
    }
}

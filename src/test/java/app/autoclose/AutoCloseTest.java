package app.autoclose;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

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
import java.util.concurrent.atomic.AtomicBoolean;

import app.device.Registry;
import app.location.PositionHolder;
import app.navigation.StartEvent;
import eventbus.EventBus;
import eventbus.EventBus2;
import location3.GpsState;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Started with the car, the app closes itself (stops its service host) once it is idle in the background without GPS. */
@RunWith(RobolectricTestRunner.class)
public class AutoCloseTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<CommonService> host;

    @After
    public void tearDown() {
        try {
            if (host != null) host.destroy();
        } finally {
            GlobalContext.INSTANCE.stop();
        }
    }

    @Test
    public void autoCloseClosesTheAppAfterTheIdleTime() throws InterruptedException {
        // the car host started the app (AutoService enables the session before the host starts)
        Registry.getSessionProvider().setEnabled(true);
        Registry.getSessionProvider().setStartType(new StartEvent(0, System.currentTimeMillis()));
        AtomicBoolean gpsStarted = new AtomicBoolean();
        EventBus gps = new EventBus().subscribe(PositionHolder.class, event -> gpsStarted.set(event.getPosition() == GpsState.ACTIVE));
        host = Robolectric.buildService(CommonService.class).create();
        // the GPS monitor first reports ACTIVE (on the location service's own thread), then waits 30 s for a fix
        for (int i = 0; i < 200 && !gpsStarted.get(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        gps.unsubscribeAll();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the user leaves for the home screen, and the GPS has no fix
        EventBus2.post(new ForegroundAppEvent(new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher")));
        AtomicBoolean counting = new AtomicBoolean();
        EventBus countdown = new EventBus().subscribe(CountdownEvent.class, event -> counting.set(true));
        EventBus2.post(new PositionHolder(GpsState.INACTIVE));
        // the service host's own thread takes the events and starts the countdown, in real time
        for (int i = 0; i < 200 && !counting.get(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        countdown.unsubscribeAll();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStoppedService());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Intent stopped = null;
        for (int i = 0; i < 200 && stopped == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            stopped = shadowOf(app).getNextStoppedService();
        }
        assertNotNull(stopped);
        assertEquals(CommonService.class.getName(), stopped.getComponent().getClassName());
    }
}

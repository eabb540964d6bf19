package app.shutdown;

import android.app.Application;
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

import app.device.Registry;
import app.navigation.StartEvent;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Closing the app (the shutdown broadcast its close buttons send) stops the service host. */
@RunWith(RobolectricTestRunner.class)
public class CloseAppTest {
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

    private void assertHostStopped() {
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(CommonService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void theShutdownBroadcastStopsTheServiceHost() {
        // a fresh process: no service host has run yet (the test sandbox keeps the app's statics between tests)
        Registry.getSessionProvider().uninitialize();
        // the launcher's start, which then starts the service host
        Registry.getSessionProvider().setStartType(new StartEvent(0, System.currentTimeMillis()));
        host = Robolectric.buildService(CommonService.class).create();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        app.sendBroadcast(new Intent(CloseAppManager.getShutdownAction()).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertHostStopped();
    }
}

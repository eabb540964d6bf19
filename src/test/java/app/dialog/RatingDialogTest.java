package app.dialog;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.device.Registry;
import app.navigation.StartEvent;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;
import pl.lorletix.vwfs.features.map.DashboardActivity;
import server.StandInServer;
import testing.FreshProcess;

import static org.junit.Assert.assertEquals;

/** The rating dialog: each launch starts the service host (which counts it) and opens the dashboard; the fifth asks. */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    @After
    public void tearDown() {
        FreshProcess.reset();
    }

    @Test
    public void theFifthLaunchAsksForARating() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        // a fresh process: no service host has run yet (the sandbox keeps the app's statics between tests)
        Registry.getSessionProvider().uninitialize();
        try {
            for (int launch = 1; launch <= 5; launch++) {
                // the launcher's start, which then starts the service host
                Registry.getSessionProvider().setStartType(new StartEvent(0, System.currentTimeMillis()));
                ServiceController<CommonService> host = Robolectric.buildService(CommonService.class).create();
                ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                boolean asked = false;
                for (Fragment f : dashboard.get().getSupportFragmentManager().getFragments()) asked |= f instanceof RatingDialogFragment;
                assertEquals("launch " + launch, launch == 5, asked);
                dashboard.pause().stop().destroy();
                host.destroy();
            }
        } finally {
            server.stop();
        }
    }
}

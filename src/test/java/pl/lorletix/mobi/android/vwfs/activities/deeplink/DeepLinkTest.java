package pl.lorletix.mobi.android.vwfs.activities.deeplink;

import app.navigation.StartEvent;
import app.device.Registry;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import pl.lorletix.mobi.android.vwfs.activities.launcher.LauncherActivity;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;
import pl.lorletix.vwfs.features.map.DashboardActivity;
import app.map4.ViewIds;
import app.ui.content.ContentFragment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import server.StandInServer;
import java.util.concurrent.TimeUnit;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Links open the app through the manifest's DeepLinkingActivity: web links, start-screen codes and notification codes. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<CommonService> host;

    @Before
    public void setUp() {
        // a fresh process: no service host has run yet (the test sandbox keeps the app's statics between tests)
        Registry.getSessionProvider().uninitialize();
    }

    @After
    public void tearDown() {
        try {
            if (host != null) host.destroy();
        } finally {
            GlobalContext.INSTANCE.stop();
        }
    }

    private Intent open(Intent view) {
        Robolectric.buildActivity(DeepLinkingActivity.class, view).setup();
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getComponent() != null && !i.getComponent().getClassName().equals(DeepLinkingActivity.class.getName())) return i;
        }
        throw new AssertionError("nothing opened " + view);
    }

    /** A link from outside: Android resolves it to the activity whose intent filter takes it. */
    private Intent open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(DeepLinkingActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        return open(view);
    }

    @Test
    public void linksOpenTheAppAtTheirTarget() {
        // a notification's code comes to the activity by name (push.PushHandler)
        Intent launcher = open(new Intent(app, DeepLinkingActivity.class).setData(Uri.parse("inmobi.notification:4")));
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals(4, launcher.getIntExtra("app_view_action", 0));

        // the app running (its service host started)
        // the launcher's start, which then starts the service host
        Registry.getSessionProvider().setStartType(new StartEvent(0, System.currentTimeMillis()));
        host = Robolectric.buildService(CommonService.class).create();
        assertEquals(DashboardActivity.class.getName(), open("https://example.com/app").getComponent().getClassName());
        // start-screen code 7 (the profile step): the dashboard's insurance tab, which NavigationActivity routes
        Intent tab = open("inmobi.startscreen:7");
        assertEquals(DashboardActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(7, tab.getIntExtra("view_type_action", -1));
    }

    @Test
    public void aPushNamingATabSwitchesTheOpenDashboard() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        Registry.getSessionProvider().setStartType(new StartEvent(0, System.currentTimeMillis()));
        host = Robolectric.buildService(CommonService.class).create();
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // a tapped push's code 4 (the Trips tab); the manifest's singleTask hands it to the open dashboard
        dashboard.newIntent(open(new Intent(app, DeepLinkingActivity.class).setData(Uri.parse("inmobi.notification:4"))));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        server.stop();
        assertTrue(dashboard.get().getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer) instanceof ContentFragment);
    }
}

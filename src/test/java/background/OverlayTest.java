package background;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

import app.device.Registry;
import app.navigation.StartEvent;
import app.resources2.ResourceIds3;
import app.speedpanel.ui.SpeedPanelView;
import pl.lorletix.mobi.android.vwfs.activities.account.NewAccountActivity;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;
import poi3.PoiAlertsTest;
import server.StandInServer;
import server.TestAccounts;
import time.Clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import testing.Tap;

/** Floating overlay: when the app's last screen goes to the background, the overlay service puts the speed panel over other apps; it sends a report from its button and shows an average-speed section ahead with its limit. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    private ServiceController<CommonService> service;
    static final double SECTION_LAT = PoiAlertsTest.SECTION_LAT, SECTION_LON = PoiAlertsTest.SECTION_LON;

    @After
    public void tearDown() {
        // the background host stops as on logout, so the next test starts it afresh
        if (service != null) service.destroy();
        ShadowLooper.idleMainLooper();
        GlobalContext.INSTANCE.stop();
    }

    /** A fix from the platform's GPS the given metres north of the section's entry, driving north at 72 km/h. */
    private static void fix(double metresNorth) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(SECTION_LAT + metresNorth / 111195.0);
        fix.setLongitude(SECTION_LON);
        fix.setSpeed(20f);
        fix.setBearing(0f);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(100);
        try {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        } catch (ClassCastException e) {
            // Robolectric's view-animation runner casts a view's parent to View, which fails for the
            // bubble's own window (its push-down as it hides); that one animation frame is dropped
            if (!e.getStackTrace()[0].getClassName().startsWith("org.robolectric.shadows.ShadowView$AnimationRunner")) throw e;
        }
    }

    @Test
    public void speedPanelOverOtherAppsShowsTheSectionAndItsLimitAndSendsAReport() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        TestAccounts.signUp(server, "ola@example.com", "Haslo123!");

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        Registry.getSessionProvider().setStartType(new StartEvent(0, Clock.now()));
        service = Robolectric.buildService(CommonService.class).create();
        ActivityController<NewAccountActivity> screen = Robolectric.buildActivity(NewAccountActivity.class).setup();
        // GPS is active before the panel is made
        for (int i = 0; i < 10; i++) {
            fix(-1400);
            idle();
        }

        screen.pause().stop(); // the app's last screen leaves the foreground
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        SpeedPanelView panel = null;
        for (long end = System.currentTimeMillis() + 30_000; panel == null && System.currentTimeMillis() < end; ) {
            idle();
            for (View v : windows.getViews()) {
                if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0 && ((ViewGroup) v).getChildAt(0) instanceof SpeedPanelView) {
                    panel = (SpeedPanelView) ((ViewGroup) v).getChildAt(0);
                }
            }
        }
        assertNotNull("speed panel over other apps", panel);

        // with fixes coming and no POI ahead, the panel rests on its frame (it knows GPS is active); a tap opens the report card
        View frame = panel.findViewById(ResourceIds3.collapsePanel);
        for (long end = System.currentTimeMillis() + 30_000; frame.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; ) {
            fix(-1400);
            idle();
        }
        assertEquals(View.VISIBLE, frame.getVisibility());
        Tap.tap(frame);
        assertEquals(View.VISIBLE, panel.findViewById(ResourceIds3.mainCard).getVisibility());
        TextView police = panel.findViewById(ResourceIds3.fuelButton);
        assertEquals("Kontrola prędkości", police.getText().toString());
        Tap.tap(police);
        for (long end = System.currentTimeMillis() + 30_000; server.main.poiReports.isEmpty() && System.currentTimeMillis() < end; ) {
            fix(-1400);
            idle();
        }
        assertEquals(1, server.main.poiReports.size());
        assertEquals(1, server.main.poiReports.get(0).alertType); // AlertType.POLICE

        // an average-speed section running north, limit 80 km/h, 1.4 km ahead (the nearest POI ahead takes the frame's place);
        // driving on towards it: the panel shows it with its limit and the distance to it
        PoiAlertsTest.keepSection(server, 901);
        TextView limit = panel.findViewById(ResourceIds3.speedLimitLabel);
        View alert = panel.findViewById(ResourceIds3.speedCard2);
        for (int metres = -1400; metres < 0 && (alert.getVisibility() != View.VISIBLE || limit.getVisibility() != View.VISIBLE); metres += 40) {
            fix(metres);
            idle();
        }
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals(View.VISIBLE, limit.getVisibility());
        assertEquals("80", limit.getText().toString());
        assertFalse(((TextView) panel.findViewById(ResourceIds3.distanceText2)).getText().toString().isEmpty());
        server.stop();
    }
}

package pl.lorletix.mobi.android.vwfs.inform;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.device.Registry;
import app.location.LocationHolder2;
import app.model4.ResultHolder;
import app.navigation.StartEvent;
import app.poi6.PoiNotifierCommand;
import app.map4.ViewIds;
import app.resources2.PrimaryResourceIds;
import eventbus.EventBus2;
import location3.LastLocationProvider;
import map.LayoutIds;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;
import pl.lorletix.vwfs.features.map.DashboardActivity;
import poi2.PoiInfo;
import server.StandInServer;
import server.TestAccounts;
import time.Clock;
import poi3.PoiAlertsTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import testing.Tap;

/** Hazard report: the dashboard's report button (PoiNotifyView) sends it after the countdown, it comes back in the next area request, and the cancel button of its alert on the map removes it. Issue 50: the report carries the course driven. */
@RunWith(RobolectricTestRunner.class)
public class PoiReportTest {
    private ServiceController<CommonService> service;
    static final double LAT = 52.2300, LON = 21.0100;

    @After
    public void tearDown() {
        // the background host stops as on logout, so the next test starts it afresh
        if (service != null) service.destroy();
        ShadowLooper.idleMainLooper();
        Registry.getAlertProvider().clearData(); // the account goes as on logout (AppBootstrap.clearAccountData)
        GlobalContext.INSTANCE.stop();
    }

    static YanosikLocation south(int metres) {
        return PoiAlertsTest.south(LAT, LON, metres);
    }

    /** Feeds positions until an area download newer than the last one arrives; whether it holds the POI. */
    static boolean served(long id, int metresSouth) throws Exception {
        ResultHolder before = EventBus2.getSticky(ResultHolder.class), r = before;
        for (int i = 0; i < 100 && r == before; i++) {
            EventBus2.post(new LocationHolder2(south(metresSouth - i * 2)), false);
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            r = EventBus2.getSticky(ResultHolder.class);
        }
        boolean found = false;
        for (PoiInfo p : r.getItems()) found |= p.getId() == id;
        return found;
    }

    /** The map's alert is up, with the distance to its POI. */
    static boolean shown(View alert) {
        return alert != null && alert.getVisibility() == View.VISIBLE && ((TextView) alert.findViewById(ViewIds.subtitleText)).getText().length() > 0;
    }

    @Test
    public void reportComesBackAndCancelRemovesIt() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        TestAccounts.signUp(server, "jan@example.com", "Haslo123!");

        Registry.getSessionProvider().setStartType(new StartEvent(0, Clock.now()));
        service = Robolectric.buildService(CommonService.class).create();
        LastLocationProvider.instance.setLastLocation(south(0));
        // the dashboard's layout (DashboardActivity's bottom sheet needs the layout fix of the map branch)
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        screen.get().setContentView(LayoutIds.dashboard);
        ShadowLooper.idleMainLooper(); // laid out, as a shown screen is
        // each row names its own alert type
        Set<String> names = new HashSet<>();
        for (int row : new int[]{PrimaryResourceIds.first_poi_button, PrimaryResourceIds.second_poi_button, PrimaryResourceIds.third_poi_button, PrimaryResourceIds.fourth_poi_button, PrimaryResourceIds.fifth_poi_button})
            names.add(((TextView) screen.get().findViewById(row).findViewById(PrimaryResourceIds.poi_name)).getText().toString());
        assertEquals(5, names.size());
        // heading north-north-east as it is tapped: the report carries that course
        YanosikLocation start = south(0);
        start.setBearing(20f);
        LastLocationProvider.instance.setLastLocation(start);
        Tap.tap(screen.get().findViewById(PrimaryResourceIds.first_poi_button));
        assertEquals(20, EventBus2.get(PoiNotifierCommand.class).getPoi().getCourse()); // not the fix's accuracy (5 m)
        for (int i = 0; i < 100 && server.main.poiReports.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(1, server.main.poiReports.size());
        long id = server.main.poiReports.get(0).id;
        assertEquals(2, server.main.poiReports.get(0).alertType); // the first button: speed camera

        assertTrue("the report comes back", served(id, 500));

        // driving towards it again from beyond 2 km, the map's alert shows it; its cancel button (the one saying so) cancels it
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        View alert = null;
        for (int i = 0, metres = 2600; i < 150 && !shown(alert); i++, metres = Math.max(150, metres - (i < 10 ? 0 : 40))) {
            EventBus2.post(new LocationHolder2(south(metres)), false);
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            alert = dashboard.get().findViewById(app.map4.R.id.containerInform);
        }
        assertTrue("the alert on the map", shown(alert));
        TextView cancel = alert.findViewById(ViewIds.cancelButton);
        assertEquals("Odwołaj", cancel.getText().toString());
        Tap.tap(cancel);
        for (int i = 0; i < 50 && server.main.poiReports.get(0).cancellations == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(1, server.main.poiReports.get(0).cancellations);
        dashboard.pause().stop().destroy();
        assertFalse("the cancelled report is gone", served(id, 400));
        screen.pause().stop().destroy();
        server.stop();
    }
}

package navigation.map;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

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

import app.map4.InMobiMapFragment;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;
import pl.lorletix.mobi.android.vwfs.services.common.TripRecordingTest;
import pl.lorletix.vwfs.features.map.DashboardActivity;
import pl.lorletix.yanosik.mobi.android.yanosik_map.mapbox.MapboxFragment;
import server.SignedIn;
import server.StandInServer;
import testing.FreshProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5/8: signed in, the dashboard's map tab holds a ready map in the stand-in, and a position given to LocationManager moves it. */
@RunWith(RobolectricTestRunner.class)
public class DashboardMapTest {

    @After
    public void tearDown() {
        FreshProcess.reset();
    }

    @Test
    public void theMapTabHasAReadyMapThatFollowsThePosition() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        ServiceController<CommonService> host = null;
        server.applyTo(GlobalContext.INSTANCE.get());
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            SignedIn.account(server, "mapa@example.com");
            // the app started as Android starts it: the launcher and the background host whose location service reads LocationManager
            host = TripRecordingTest.startApp();
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            InMobiMapFragment tab = (InMobiMapFragment) dashboard.getSupportFragmentManager().findFragmentByTag("map_fragment");
            for (int i = 0; i < 30 && tab.getMapState().getMapController() == null; i++) idle();
            assertTrue(tab.getMapState().getMapController() instanceof MapboxFragment);

            MapView view = ((MapboxFragment) tab.getMapState().getMapController()).requireView().findViewById(mapresources.ResourceIds.map_view);
            MapboxMap[] map = new MapboxMap[1];
            view.getMapAsync(m -> map[0] = m);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(52.2297);
            fix.setLongitude(21.0122);
            fix.setAccuracy(5f);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            tab.getMapState().getMapController().centerMap();
            for (int i = 0; i < 30; i++) idle();
            LatLng target = map[0].getCameraPosition().target;
            assertEquals(52.2297, target.getLatitude(), 1e-3);
            assertEquals(21.0122, target.getLongitude(), 1e-3);
        } finally {
            if (host != null) host.destroy();
            server.stop();
        }
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}

package navigation.map;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import app.map4.InMobiMapFragment;
import app.resources2.R;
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

/**
 * Issue 5/8: signed in, the dashboard's map tab holds a ready map in the stand-in, and a position given to LocationManager moves it.
 * Issue 10: driving on, its speed view shows the fed speed and its limit sign the limit of the road in the map's road layer.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardMapTest {

    @After
    public void tearDown() {
        FreshProcess.reset();
    }

    @Test
    public void theMapTabHasAReadyMapThatFollowsThePositionAndShowsSpeedAndLimit() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        ServiceController<CommonService> host = null;
        server.applyTo(GlobalContext.INSTANCE.get());
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            SignedIn.account(server, "mapa@example.com");
            // the app started as Android starts it: the launcher and the background host whose location service reads LocationManager
            host = TripRecordingTest.startApp();
            ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
            InMobiMapFragment tab = mapTab(dashboard);
            MapboxMap[] map = new MapboxMap[1];
            mapView(tab).getMapAsync(m -> map[0] = m);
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

            // driving east at 20 m/s along a road whose limit the map's road layer has, as the style's tiles bring it (the first
            // position sets the day or night theme, which may recreate the dashboard and its map)
            JsonObject road = new JsonObject();
            road.addProperty("maxspeed", 50);
            road.addProperty("class", "primary");
            View sign = null;
            for (int i = 0; i < 30 && (sign == null || !"50".equals(text(sign, R.id.tv_actual_speed_limit))); i++) {
                tab = mapTab(dashboard);
                mapView(tab).getMapAsync(m -> map[0] = m);
                idle();
                if (map[0].getStyle().getSource("roads") == null) {
                    map[0].getStyle().addSource(new GeoJsonSource("roads", Feature.fromGeometry(LineString.fromLngLats(Arrays.asList(
                            Point.fromLngLat(21.0000, 52.2297), Point.fromLngLat(21.0400, 52.2297))), road, "road-1")));
                    map[0].getStyle().addLayer(new LineLayer("roads", "roads"));
                }
                fix.setLongitude(21.0122 + i * 0.000294);
                fix.setSpeed(20f);
                fix.setBearing(90f);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
                shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
                idle();
                tab = mapTab(dashboard);
                sign = tab.requireView().findViewById(R.id.speedLimitView);
            }
            assertEquals("72", text(tab.requireView().findViewById(R.id.speedViewCircle), R.id.textViewSpeed));
            assertEquals("50", text(sign, R.id.tv_actual_speed_limit));
            assertEquals(View.VISIBLE, sign.getVisibility());
            assertEquals(View.VISIBLE, tab.requireView().findViewById(R.id.speedViewLayout).getVisibility());
        } finally {
            if (host != null) host.destroy();
            server.stop();
        }
    }

    /** A road of the map's road layer that has no feature id still gives its limit. */
    @Test
    public void aRoadWithoutAFeatureIdStillShowsItsLimit() throws Exception {
        JsonObject road = new JsonObject();
        road.addProperty("maxspeed", 50);
        road.addProperty("class", "primary");
        View sign = driveEastUntilLimit("50", style -> {
            style.addSource(new GeoJsonSource("roads", Feature.fromGeometry(LineString.fromLngLats(Arrays.asList(
                    Point.fromLngLat(21.0000, 52.2297), Point.fromLngLat(21.0400, 52.2297))), road)));
            style.addLayer(new LineLayer("roads", "roads"));
        });
        assertEquals("50", text(sign, R.id.tv_actual_speed_limit));
        assertEquals(View.VISIBLE, sign.getVisibility());
    }

    /** A service road, the only road there, gives its limit inside a speed zone too. */
    @Test
    public void aServiceRoadInASpeedZoneShowsItsLimit() throws Exception {
        JsonObject road = new JsonObject();
        road.addProperty("maxspeed", 30);
        road.addProperty("class", "service");
        JsonObject zone = new JsonObject();
        zone.addProperty("speed", 50);
        zone.addProperty("priority", 1);
        View sign = driveEastUntilLimit("30", style -> {
            style.addSource(new GeoJsonSource("roads", Feature.fromGeometry(LineString.fromLngLats(Arrays.asList(
                    Point.fromLngLat(21.0000, 52.2297), Point.fromLngLat(21.0400, 52.2297))), road, "road-1")));
            style.addLayer(new LineLayer("roads", "roads"));
            style.addSource(new GeoJsonSource("zones", Feature.fromGeometry(Polygon.fromLngLats(Collections.singletonList(Arrays.asList(
                    Point.fromLngLat(21.0000, 52.2280), Point.fromLngLat(21.0400, 52.2280), Point.fromLngLat(21.0400, 52.2310),
                    Point.fromLngLat(21.0000, 52.2310), Point.fromLngLat(21.0000, 52.2280)))), zone, "zone-1")));
            style.addLayer(new LineLayer("polygons-speed", "zones"));
        });
        assertEquals("30", text(sign, R.id.tv_actual_speed_limit));
        assertEquals(View.VISIBLE, sign.getVisibility());
    }

    /** Signed in, the map tab centred on a fix, then driving east at 20 m/s over the roads added, until the sign shows the limit. */
    private static View driveEastUntilLimit(String limit, Consumer<Style> roads) throws Exception {
        StandInServer server = StandInServer.startInProcess();
        ServiceController<CommonService> host = null;
        server.applyTo(GlobalContext.INSTANCE.get());
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            SignedIn.account(server, "mapa@example.com");
            host = TripRecordingTest.startApp();
            ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
            InMobiMapFragment tab = mapTab(dashboard);
            MapboxMap[] map = new MapboxMap[1];
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(52.2297);
            fix.setLongitude(21.0122);
            fix.setAccuracy(5f);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            tab.getMapState().getMapController().centerMap();
            for (int i = 0; i < 30; i++) idle();

            View sign = null;
            for (int i = 0; i < 30 && (sign == null || !limit.equals(text(sign, R.id.tv_actual_speed_limit))); i++) {
                tab = mapTab(dashboard);
                mapView(tab).getMapAsync(m -> map[0] = m);
                idle();
                if (map[0].getStyle().getSource("roads") == null) roads.accept(map[0].getStyle());
                fix.setLongitude(21.0122 + i * 0.000294);
                fix.setSpeed(20f);
                fix.setBearing(90f);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
                shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
                idle();
                tab = mapTab(dashboard);
                sign = tab.requireView().findViewById(R.id.speedLimitView);
            }
            return sign;
        } finally {
            if (host != null) host.destroy();
            server.stop();
        }
    }

    /** The dashboard's map tab, once its map is there. */
    private static InMobiMapFragment mapTab(ActivityController<DashboardActivity> dashboard) throws InterruptedException {
        InMobiMapFragment tab = (InMobiMapFragment) dashboard.get().getSupportFragmentManager().findFragmentByTag("map_fragment");
        for (int i = 0; i < 30 && tab.getMapState().getMapController() == null; i++) idle();
        assertTrue(tab.getMapState().getMapController() instanceof MapboxFragment);
        return tab;
    }

    private static MapView mapView(InMobiMapFragment tab) {
        return ((MapboxFragment) tab.getMapState().getMapController()).requireView().findViewById(mapresources.ResourceIds.map_view);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}

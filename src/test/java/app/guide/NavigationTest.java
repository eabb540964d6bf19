package app.guide;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.map4.InMobiMapFragment;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.resources2.R;
import app.resources2.ResourceIds2;
import app.search.SearchFragment;
import app.search2.SearchResultFragment;
import dallazo.BottomDallaZoFragment;
import map.waypoints.navigate.NavigateBottomFragment;
import app.geocode.cache.SortedGeocodeManager;
import pl.lorletix.yanosik.mobi.android.yanosik_map.mapbox.MapboxFragment;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;
import pl.lorletix.mobi.android.vwfs.services.common.TripRecordingTest;
import pl.lorletix.vwfs.features.map.DashboardActivity;
import server.SignedIn;
import server.StandInServer;
import testing.FreshProcess;
import ui.waypoints.ShowDestinationBottomFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import testing.Tap;

/**
 * Job 15: a place chosen on the dashboard's map and "navigate" shows the route server's route on
 * the map; starting it shows the first instruction, positions along it speak the next turn through
 * TextToSpeech and reaching the place ends navigation with the arrival screen; positions away from
 * the route ask for a route from there, and its end button ends it. Issue 29: while navigating, the speed and the
 * road's limit from the map's speed layer are shown. Issue 37: with GPS active before the dashboard was made, the map
 * shows no "location off" cloud. Issue 41: the turn is spoken as a Polish sentence, and a straight route ends on arrival.
 * Issue 44: a route the server does not give ends the map's wait for it (its progress goes).
 * Issue 50: the navigated place is kept in the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /** The start; the route runs north to the castle's latitude, then east to it. */
    private static final double LAT = 52.2440, LON = 21.0100, CASTLE_LAT = 52.2480, CASTLE_LON = 21.0152;
    private final double[] here = {LAT, LON};
    /** The course of the last move, in degrees from north. */
    private float bearing;
    private StandInServer server;
    private ServiceController<CommonService> host;
    private DashboardActivity dashboard;
    private MapboxMap mapboxMap;

    @After
    public void tearDown() {
        if (host != null) host.destroy();
        if (server != null) server.stop();
        FreshProcess.reset();
    }

    @Test
    public void theRouteToAChosenPlaceIsShownGuidedSpokenAndEndsOnArrival() throws Exception {
        navigateToTheCastle(LON);
        // GPS went active as the host started, before the dashboard was made: its map does not say that location is off
        assertFalse(map().requireView().findViewById(R.id.naviCloud).isShown());
        TextView toTurn = map().requireView().findViewById(R.id.toManueverText);
        assertEquals(View.VISIBLE, map().requireView().findViewById(R.id.naviInformView).getVisibility());
        assertEquals("450 m", toTurn.getText().toString());
        assertEquals(ResourceIds2.turnRight, shadowOf(((android.widget.ImageView) map().requireView().findViewById(R.id.manueverImage)).getDrawable()).getCreatedFromResId());

        // north to the corner, then east to the castle; the northward road has a limit of 70 in the map's speed layer,
        // shown beside the speed while navigating
        JsonObject road = new JsonObject();
        road.addProperty("maxspeed", 70);
        mapboxMap.getStyle().addSource(new GeoJsonSource("ways", Feature.fromGeometry(LineString.fromLngLats(Arrays.asList(
                Point.fromLngLat(LON, LAT - 0.001), Point.fromLngLat(LON, CASTLE_LAT))), road, "way-1")));
        mapboxMap.getStyle().addLayer(new LineLayer("ways-speed", "ways"));
        for (double lat = LAT; lat < CASTLE_LAT; lat += 0.00018) drive(lat, LON);
        View sign = map().requireView().findViewById(R.id.speedLimitView);
        assertEquals("70", ((TextView) sign.findViewById(R.id.tv_actual_speed_limit)).getText().toString());
        assertEquals(View.VISIBLE, sign.getVisibility());
        assertEquals(View.VISIBLE, map().requireView().findViewById(R.id.speedViewLayout).getVisibility());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // the turn's codes (44, the distance's level, 112, 68) read as one sentence
        assertTrue(shadowOf(tts).getSpokenTextList().toString(), shadowOf(tts).getSpokenTextList().stream().anyMatch(s -> s.trim().equals("Za 400 metrów skręć w prawo")));
        for (double lon = LON; lon < CASTLE_LON; lon += 0.0003) drive(CASTLE_LAT, lon);
        // heading east, the castle is ahead until it is reached
        assertFalse(arrived());
        drive(CASTLE_LAT, CASTLE_LON);
        waitFor(this::arrived);
        assertEquals(View.GONE, map().requireView().findViewById(R.id.naviInformView).getVisibility());
        // the navigated place is kept in the search history
        ExecutorService io = Executors.newSingleThreadExecutor();
        waitFor(() -> {
            try {
                return io.submit(() -> SortedGeocodeManager.INSTANCE.findByName("Zamek").size()).get() == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        io.shutdown();
    }

    @Test
    public void leavingTheRouteAsksForARouteFromThereAndTheEndButtonEndsIt() throws Exception {
        navigateToTheCastle(LON);
        // west, away from the route, past the detector's warmup of 15 moving fixes off it
        for (double lon = LON; lon > LON - 0.008; lon -= 0.0003) drive(LAT, lon);
        waitFor(() -> Math.abs(route().coordinates().get(0).longitude() - LON) > 0.002);
        assertEquals(CASTLE_LON, route().coordinates().get(route().coordinates().size() - 1).longitude(), 1e-4);
        // the end button leaves the navigation
        bottom().requireView().findViewById(R.id.endNaviButton).performClick();
        waitFor(() -> map().requireView().findViewById(R.id.naviInformView).getVisibility() == View.GONE);
    }

    @Test
    public void aStraightRouteEndsOnArrival() throws Exception {
        // from due south of the castle the route is one run north (two steps: the run, which arrives, and the end);
        // the driver stops on the castle, 4.5 m after the last moving fix
        navigateToTheCastle(CASTLE_LON);
        for (double lat = LAT; lat < CASTLE_LAT; lat += 0.00018) drive(lat, CASTLE_LON);
        drive(CASTLE_LAT, CASTLE_LON);
        waitFor(this::arrived);
    }

    @Test
    public void aRouteTheServerDoesNotGiveEndsTheMapsWait() throws Exception {
        chooseTheCastle(LON);
        // the route server does not answer
        server.refusing = true;
        Tap.tap(bottom().requireView().findViewById(R.id.startNaviButton));
        // the asked state's progress goes
        waitFor(() -> !(bottom() instanceof ShowDestinationBottomFragment)
                && map().requireView().findViewById(R.id.naviProgressContainer).getVisibility() != View.VISIBLE);
    }

    /** The arrival screen, naming the castle. */
    private boolean arrived() {
        return bottom() instanceof BottomDallaZoFragment && bottom().getView() != null
                && ((TextView) bottom().requireView().findViewById(R.id.destinationText)).getText().toString().contains("Zamek");
    }

    /** Signed in, at the start (lon): the dashboard's map, "zamek" searched and chosen, its route asked for and started. */
    private void navigateToTheCastle(double lon) throws Exception {
        chooseTheCastle(lon);
        Tap.tap(bottom().requireView().findViewById(R.id.startNaviButton));

        // the route on the map and its length and time below it
        waitFor(() -> bottom() instanceof NavigateBottomFragment && bottom().getView() != null
                && ((TextView) bottom().requireView().findViewById(R.id.timeText)).getText().length() > 0);
        LineString line = route();
        assertEquals(LAT, line.coordinates().get(0).latitude(), 1e-4);
        assertEquals(CASTLE_LON, line.coordinates().get(line.coordinates().size() - 1).longitude(), 1e-4);
        bottom().requireView().findViewById(R.id.navigateButton).performClick();
        waitFor(() -> map().requireView().findViewById(R.id.naviInformView).getVisibility() == View.VISIBLE
                && ((TextView) map().requireView().findViewById(R.id.toManueverText)).getText().length() > 0);
    }

    /** Signed in, at the start (lon): the dashboard's map, "zamek" searched and chosen, its card shown. */
    private void chooseTheCastle(double lon) throws Exception {
        server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SignedIn.account(server, "droga@example.com");
        // the settings' voice messages on
        AppPreferences.putBoolean(PrefKey.SOUND_VOICE_MESSAGE, true);
        host = TripRecordingTest.startApp();
        // the first position sets the theme by the sun, which recreates open screens
        for (int i = 0; i < 10; i++) drive(LAT, lon);
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitFor(() -> map().getMapState().getMapController() instanceof MapboxFragment);
        MapView view = ((MapboxFragment) map().getMapState().getMapController()).requireView().findViewById(mapresources.ResourceIds.map_view);
        view.getMapAsync(m -> mapboxMap = m);

        ((SearchView) search().requireView().findViewById(R.id.searchView)).setQuery("zamek", false);
        waitFor(() -> search().getChildFragmentManager().findFragmentById(R.id.searchContainer) instanceof SearchResultFragment
                && !((SearchResultFragment) search().getChildFragmentManager().findFragmentById(R.id.searchContainer)).getResults().isEmpty());
        RecyclerView rows = search().getChildFragmentManager().findFragmentById(R.id.searchContainer).requireView().findViewById(R.id.searchResultsList);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> bottom() instanceof ShowDestinationBottomFragment && bottom().getView() != null);
    }

    private LineString route() {
        GeoJsonSource source = mapboxMap.getStyle().getSourceAs("navi-route-source");
        List<com.mapbox.geojson.Feature> features = source.querySourceFeatures(null);
        assertEquals(1, features.size());
        return (LineString) features.get(0).geometry();
    }

    private InMobiMapFragment map() {
        return (InMobiMapFragment) dashboard.getSupportFragmentManager().findFragmentByTag("map_fragment");
    }

    private SearchFragment search() {
        return (SearchFragment) map().getChildFragmentManager().findFragmentById(R.id.geocodeFragmentContainer);
    }

    private Fragment bottom() {
        return map().getChildFragmentManager().findFragmentById(R.id.bottomFragmentContainer);
    }

    /** A fix there, at 12 m/s on the course from the last place (standing still where it is that place), then the app's turn. */
    private void drive(double lat, double lon) throws InterruptedException {
        float[] course = new float[2];
        Location.distanceBetween(here[0], here[1], lat, lon, course);
        if (course[0] > 0) bearing = course[1];
        here[0] = lat;
        here[1] = lon;
        fix(course[0] > 0 ? 12f : 0f);
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void fix(float speed) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(here[0]);
        fix.setLongitude(here[1]);
        fix.setSpeed(speed);
        fix.setBearing(bearing);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Waits with a fix a second at the current place, standing, as the GPS gives them. */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            if (i % 10 == 0) fix(0f);
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(done.getAsBoolean());
    }
}

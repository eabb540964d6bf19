package app.search;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;

import app.dialog.SimpleDialogFragment;
import app.favorites.HistoryListFragment;
import app.geocode.cache.DefaultGeocodeManager;
import app.favorites.FavListFragment;
import app.favorites.FavRecyclerAdapter;
import app.geocode.cache.SortedGeocodeManager;
import app.map4.InMobiMapFragment;
import app.resources2.R;
import app.search2.SearchResultFragment;
import kotlin.Unit;
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeAdapter;
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeDescription;
import pl.lorletix.mobi.android.vwfs.services.geocode.WaypointsGeocode;
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;
import time.Clock;
import pl.lorletix.mobi.android.vwfs.activities.launcher.LauncherActivity;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;
import pl.lorletix.mobi.android.vwfs.services.common.TripRecordingTest;
import pl.lorletix.vwfs.features.map.DashboardActivity;
import pl.lorletix.yanosik.mobi.android.yanosik_map.mapbox.MapboxFragment;
import server.SignedIn;
import server.StandInServer;
import testing.FreshProcess;
import testing.Tap;
import ui.waypoints.ShowDestinationBottomFragment;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import testing.Tap;

/**
 * Job 14: a place name typed in the map's search lists the geocode server's matches; choosing one shows it as the destination, draws it on the map and puts it in the history; an unknown name shows the no-result state.
 * Issue 29: each match shows its distance in metres from the driver, and two chosen places and a starred one are all kept.
 * Issue 37: the chosen place's card closes from its back arrow.
 * Issue 44: moving a starred place in the favourites list keeps both places, their identifiers exchanged.
 * Issue 50: the favourites list's drag works on the list that it fills.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void tearDown() {
        FreshProcess.reset();
    }

    @Test
    public void searchListsTheServersMatchesAndChoosingOneShowsIt() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        // the launcher marks the start and the app's background components run in CommonService
        Robolectric.buildActivity(LauncherActivity.class).setup();
        ServiceController<CommonService> service = Robolectric.buildService(CommonService.class).create();
        try {
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            InMobiMapFragment map = (InMobiMapFragment) dashboard.getSupportFragmentManager().findFragmentByTag("map_fragment");
            SearchFragment search = (SearchFragment) map.getChildFragmentManager().findFragmentById(R.id.geocodeFragmentContainer);
            SearchView field = search.requireView().findViewById(R.id.searchView);

            field.setQuery("xyzzy", false);
            SearchResultFragment[] list = new SearchResultFragment[1];
            waitFor(() -> search.getChildFragmentManager().findFragmentById(R.id.searchContainer) instanceof SearchResultFragment
                    && (list[0] = (SearchResultFragment) search.getChildFragmentManager().findFragmentById(R.id.searchContainer)).getView() != null
                    && list[0].requireView().findViewById(R.id.noRoutesContainer).getVisibility() == View.VISIBLE);

            field.setQuery("rynek kra", false);
            waitFor(() -> !list[0].getResults().isEmpty());
            assertEquals(1, list[0].getResults().size());
            assertEquals("Rynek Główny", list[0].getResults().get(0).getPlaceName());
            assertEquals(View.GONE, list[0].requireView().findViewById(R.id.noRoutesContainer).getVisibility());

            // a long press puts the match into the field, its city and its name, and searches that
            RecyclerView rows = list[0].requireView().findViewById(R.id.searchResultsList);
            rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
            assertEquals("Kraków, Rynek Główny", field.getQuery().toString());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            waitFor(() -> list[0].getResults().size() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ShowDestinationBottomFragment destination = (ShowDestinationBottomFragment) map.getChildFragmentManager().findFragmentById(R.id.bottomFragmentContainer);
            String shown = ((TextView) destination.requireView().findViewById(R.id.mainLocationText)).getText().toString();
            assertTrue(shown, shown.contains("Rynek Główny"));
            // and drawn on the map: a point in a source of the map's style
            MapboxMap[] drawn = new MapboxMap[1];
            ((MapboxFragment) map.getMapState().getMapController()).requireView().<MapView>findViewById(mapresources.ResourceIds.map_view).getMapAsync(m -> drawn[0] = m);
            waitFor(() -> drawn[0] != null && drawsPoint(drawn[0].getStyle(), 50.0617, 19.9373));
            // and it is in the history
            ExecutorService io = Executors.newSingleThreadExecutor();
            waitFor(() -> {
                try {
                    return io.submit(() -> SortedGeocodeManager.INSTANCE.findByName("Rynek Główny").size()).get() == 1;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            io.shutdown();
            // issue 37: its back arrow closes it, and the search is back on the map
            Tap.tap(map.requireView().findViewById(R.id.waypointsBackButton));
            waitFor(() -> !(map.getChildFragmentManager().findFragmentById(R.id.bottomFragmentContainer) instanceof ShowDestinationBottomFragment));
            assertTrue(search.requireView().findViewById(R.id.fakeSearchView).isShown());
        } finally {
            service.destroy();
            server.stop();
        }
    }

    @Test
    public void matchesShowTheirDistanceAndChosenAndStarredPlacesAreAllKept() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SignedIn.account(server, "szukaj@example.com");
        ServiceController<CommonService> host = TripRecordingTest.startApp();
        try {
            // 300 m north of the Wawel (0.0027 degrees of latitude); the first fixes set the theme by the sun
            for (int i = 0; i < 10; i++) fix(50.0567, 19.9354);
            ExecutorService io = Executors.newSingleThreadExecutor();
            int history = io.submit(() -> SortedGeocodeManager.INSTANCE.getAll().size()).get();
            int starred = io.submit(() -> DefaultGeocodeManager.INSTANCE.getAll().size()).get();
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            InMobiMapFragment map = (InMobiMapFragment) dashboard.getSupportFragmentManager().findFragmentByTag("map_fragment");
            SearchFragment search = (SearchFragment) map.getChildFragmentManager().findFragmentById(R.id.geocodeFragmentContainer);

            assertEquals("300 m", chooseFirst(search, "wawel"));
            ShowDestinationBottomFragment destination = (ShowDestinationBottomFragment) map.getChildFragmentManager().findFragmentById(R.id.bottomFragmentContainer);
            Tap.tap(destination.requireView().findViewById(R.id.favouriteImage));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Poznań's Stary Rynek is some 330 km north-west
            String far = chooseFirst(search, "stary rynek");
            assertTrue(far, far.matches("3\\d\\d km"));

            waitFor(() -> {
                try {
                    return io.submit(() -> SortedGeocodeManager.INSTANCE.getAll().size() == history + 2 && DefaultGeocodeManager.INSTANCE.getAll().size() == starred + 1).get();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            io.shutdown();
        } finally {
            host.destroy();
            server.stop();
        }
    }

    @Test
    public void aPlaceDeletedFromTheHistoryLeavesTheEmptyNotice() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        Robolectric.buildActivity(LauncherActivity.class).setup();
        ServiceController<CommonService> service = Robolectric.buildService(CommonService.class).create();
        try {
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            InMobiMapFragment map = (InMobiMapFragment) dashboard.getSupportFragmentManager().findFragmentByTag("map_fragment");
            SearchFragment search = (SearchFragment) map.getChildFragmentManager().findFragmentById(R.id.geocodeFragmentContainer);
            chooseFirst(search, "rynek kra");
            Tap.tap(map.requireView().findViewById(R.id.waypointsBackButton));
            // the search opened again shows its history page with the one place chosen
            Tap.tap(search.requireView().findViewById(R.id.fakeSearchView));
            HistoryListFragment[] history = new HistoryListFragment[1];
            FavListFragment[] favourites = new FavListFragment[1];
            waitFor(() -> {
                Fragment start = search.getChildFragmentManager().findFragmentById(R.id.searchContainer);
                if (start instanceof GeocodeStartFragment) {
                    for (Fragment f : start.getChildFragmentManager().getFragments()) {
                        if (f instanceof HistoryListFragment && f.getView() != null) history[0] = (HistoryListFragment) f;
                        if (f instanceof FavListFragment && f.getView() != null) favourites[0] = (FavListFragment) f;
                    }
                }
                return history[0] != null && favourites[0] != null;
            });
            // the favourites page's rows are dragged in the list it fills
            RecyclerView starred = favourites[0].requireView().findViewById(app.map4.ViewIds.geocodeRecycler);
            waitFor(() -> starred.getAdapter() != null && starred.getItemDecorationCount() == 1 && starred.getItemDecorationAt(0) instanceof ItemTouchHelper);
            RecyclerView rows = history[0].requireView().findViewById(app.map4.ViewIds.geocodeRecycler);
            waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
            View empty = history[0].requireView().findViewById(app.map4.ViewIds.emptyContainer);
            assertEquals(View.GONE, empty.getVisibility());

            // a long press on the row asks to delete it; confirming empties the list and shows its notice
            rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            SimpleDialogFragment ask = (SimpleDialogFragment) history[0].getChildFragmentManager().getFragments().get(0);
            ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(0, rows.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, empty.getVisibility());
        } finally {
            service.destroy();
            server.stop();
        }
    }

    @Test
    public void movingAStarredPlaceKeepsBothPlaces() throws Exception {
        ExecutorService io = Executors.newSingleThreadExecutor();
        List<WaypointsGeocode> places = new ArrayList<>();
        for (String name : new String[]{"Sukiennice", "Barbakan"}) {
            GeocodeDescription place = new GeocodeDescription();
            place.setPlaceName(name);
            place.setCoordinates(new Coordinates(50.06 + places.size() / 100.0, 19.93));
            WaypointsGeocode geocode = new WaypointsGeocode(new GeocodeAdapter(place), new ArrayList<>());
            // each place is keyed by the clock's millisecond when stored
            long now = Clock.now();
            while (Clock.now() == now) Thread.yield();
            io.submit(() -> DefaultGeocodeManager.INSTANCE.insertBlocking(Collections.singletonList(geocode))).get();
            places.add(geocode);
        }
        long first = places.get(0).getAdvertIdentifier();
        long second = places.get(1).getAdvertIdentifier();
        // the favourites list's drag moves the first place below the second
        new FavRecyclerAdapter(places, g -> Unit.INSTANCE, g -> Unit.INSTANCE, g -> Unit.INSTANCE, h -> Unit.INSTANCE).moveItem(0, 1);
        waitFor(() -> {
            try {
                return io.submit(() -> {
                    List<Long> stored = new ArrayList<>();
                    for (WaypointsGeocode g : DefaultGeocodeManager.INSTANCE.findByName("Sukiennice")) stored.add(g.getAdvertIdentifier());
                    for (WaypointsGeocode g : DefaultGeocodeManager.INSTANCE.findByName("Barbakan")) stored.add(g.getAdvertIdentifier());
                    return stored.equals(Arrays.asList(second, first));
                }).get();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        io.shutdown();
    }

    /** Types the name in the map's search, chooses the first match and returns the distance its row showed. */
    private static String chooseFirst(SearchFragment search, String name) {
        ((SearchView) search.requireView().findViewById(R.id.searchView)).setQuery(name, false);
        SearchResultFragment[] list = new SearchResultFragment[1];
        waitFor(() -> search.getChildFragmentManager().findFragmentById(R.id.searchContainer) instanceof SearchResultFragment
                && (list[0] = (SearchResultFragment) search.getChildFragmentManager().findFragmentById(R.id.searchContainer)).getView() != null
                && !list[0].getResults().isEmpty() && list[0].getResults().get(0).getPlaceName().toLowerCase().startsWith(name.substring(0, 4)));
        RecyclerView rows = list[0].requireView().findViewById(R.id.searchResultsList);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        String distance = ((TextView) row.findViewById(R.id.geocodeDistance)).getText().toString();
        row.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return distance;
    }

    private static void fix(double lat, double lon) throws InterruptedException {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static boolean drawsPoint(Style style, double lat, double lon) {
        for (Source source : style.getSources()) {
            if (!(source instanceof GeoJsonSource)) continue;
            for (Feature f : ((GeoJsonSource) source).querySourceFeatures(null)) {
                if (f.geometry() instanceof Point && Math.abs(((Point) f.geometry()).latitude() - lat) < 1e-4 && Math.abs(((Point) f.geometry()).longitude() - lon) < 1e-4) return true;
            }
        }
        return false;
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(done.getAsBoolean());
    }
}

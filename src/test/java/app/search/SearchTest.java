package app.search;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.geocode.cache.SortedGeocodeManager;
import app.map4.InMobiMapFragment;
import app.resources2.R;
import app.search2.SearchResultFragment;
import pl.lorletix.mobi.android.vwfs.activities.launcher.LauncherActivity;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;
import pl.lorletix.vwfs.features.map.DashboardActivity;
import pl.lorletix.yanosik.mobi.android.yanosik_map.mapbox.MapboxFragment;
import server.StandInServer;
import ui.waypoints.ShowDestinationBottomFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 14: a place name typed in the map's search lists the geocode server's matches; choosing one shows it as the destination, draws it on the map and puts it in the history; an unknown name shows the no-result state. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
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

            RecyclerView rows = list[0].requireView().findViewById(R.id.searchResultsList);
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
                    return io.submit(() -> SortedGeocodeManager.INSTANCE.getAll2().size()).get() == 1;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            io.shutdown();
        } finally {
            service.destroy();
            server.stop();
        }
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

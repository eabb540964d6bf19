package pl.lorletix.mobi.android.vwfs.dashboard.start.pois;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import androidx.fragment.app.Fragment;
import app.R;
import app.resources2.PrimaryResourceIds;
import location3.LastLocationProvider;
import pl.lorletix.mobi.android.vwfs.activities.account.Screens;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;
import server.SignedIn;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static pl.lorletix.mobi.android.vwfs.activities.account.Screens.await;
import static pl.lorletix.mobi.android.vwfs.activities.account.Screens.texts;
import testing.Tap;

/** Job 20: the partner points the server ships, nearest to the fed position first, as markers on the map and rows of the list, which sorts the other way from its menu. */
@RunWith(RobolectricTestRunner.class)
public class PoisTest {

    @After
    public void tearDown() {
        LastLocationProvider.instance.setLastLocation(null);
        Screens.endApp();
    }

    @Test
    public void pointsByDistanceOnTheMapAndInTheList() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        SignedIn.account(server, "jan@example.com");
        LastLocationProvider.instance.setLastLocation(new YanosikLocation("gps", 52.2300, 21.0100));

        PoisActivity pois = Robolectric.buildActivity(PoisActivity.class).setup().get();
        Fragment map = pois.getSupportFragmentManager().findFragmentById(PrimaryResourceIds.pois_fragment_container);
        MapboxMap[] shown = new MapboxMap[1];
        ((MapView) map.requireView().findViewById(app.resources2.R.id.vMap)).getMapAsync(m -> shown[0] = m);
        await(() -> shown[0] != null && shown[0].getStyle() != null && shown[0].getStyle().getSource("MARKER_SOURCE") != null);
        List<String> markers = new ArrayList<>();
        for (Feature f : ((GeoJsonSource) shown[0].getStyle().getSource("MARKER_SOURCE")).querySourceFeatures(null)) markers.add(f.getStringProperty("marker_image_id"));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), markers);

        ((BottomNavigationView) pois.findViewById(PrimaryResourceIds.bottom_navigation)).setSelectedItemId(PrimaryResourceIds.pois_list_item);
        List<String> nearestFirst = Arrays.asList("Serwis Partner Centrum", "Serwis Partner Wola", "Serwis Partner Mokotów", "Serwis Partner Kraków", "Serwis Partner Gdańsk");
        await(() -> names(pois).size() == 5);
        assertEquals(nearestFirst, names(pois));

        // the sort menu, its second row: "Malejąco" (descending)
        Tap.tap(pois.findViewById(R.id.sortLayout));
        ListView menu = null;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(pois.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (listIn(v) != null) menu = listIn(v);
        }
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        List<String> farthestFirst = new ArrayList<>(nearestFirst);
        Collections.reverse(farthestFirst);
        await(() -> names(pois).equals(farthestFirst));
        assertEquals(farthestFirst, names(pois));
        server.stop();
    }

    @Test
    public void pointsArrivingWhileTheEmptyListIsOpenAreListedWithItsSortMenu() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        SignedIn.account(server, "jan@example.com");
        LastLocationProvider.instance.setLastLocation(new YanosikLocation("gps", 52.2300, 21.0100));

        PoisActivity pois;
        // the server answers only after the list was opened: it opens empty
        synchronized (server.main) {
            pois = Robolectric.buildActivity(PoisActivity.class).setup().get();
            ((BottomNavigationView) pois.findViewById(PrimaryResourceIds.bottom_navigation)).setSelectedItemId(PrimaryResourceIds.pois_list_item);
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, pois.findViewById(R.id.emptyText).getVisibility());
        }
        await(() -> names(pois).size() == 5);
        assertEquals(5, names(pois).size());
        // the points are listed: no "none nearby" text, and the sort menu is there
        assertEquals(View.GONE, pois.findViewById(R.id.emptyText).getVisibility());
        assertEquals(View.VISIBLE, pois.findViewById(R.id.sortLayout).getVisibility());
        server.stop();
    }

    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (listIn(((ViewGroup) v).getChildAt(i)) != null) return listIn(((ViewGroup) v).getChildAt(i));
        }
        return null;
    }

    private static List<String> names(PoisActivity pois) {
        List<String> names = new ArrayList<>();
        for (String t : texts(pois)) if (t.startsWith("Serwis Partner")) names.add(t);
        return names;
    }
}

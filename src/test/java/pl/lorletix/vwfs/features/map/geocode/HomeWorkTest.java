package pl.lorletix.vwfs.features.map.geocode;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.function.BooleanSupplier;

import app.resources2.R;
import app.search.SearchFragment;
import app.search2.SearchResultFragment;
import pl.lorletix.mobi.android.vwfs.activities.launcher.LauncherActivity;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;
import pl.lorletix.vwfs.features.map.DashboardActivity;
import server.StandInServer;

import static org.junit.Assert.assertTrue;
import testing.Tap;

/** Job 14, home and work: places found in the home and the work editor and confirmed on their maps are both shown on the dashboard's next start. */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void savedHomeAndWorkShowOnTheNextStart() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        Robolectric.buildActivity(LauncherActivity.class).setup();
        ServiceController<CommonService> service = Robolectric.buildService(CommonService.class).create();
        try {
            save(true, "wawel");
            save(false, "długi targ");

            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            TextView home = dashboard.findViewById(R.id.geocodeItemAddressIndicator);
            waitFor(() -> home.getText().toString().contains("Kraków"));
            // work is kept beside home
            TextView work = dashboard.findViewById(R.id.geocodeItemSubtitle);
            waitFor(() -> work.getText().toString().contains("Gdańsk"));
        } finally {
            service.destroy();
            server.stop();
        }
    }

    /** Finds the place in the home (or work) editor and confirms it on its map. */
    private static void save(boolean home, String name) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWorkActivity.class).putExtra("is_home", home);
        HomeWorkActivity editor = Robolectric.buildActivity(HomeWorkActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SearchFragment search = (SearchFragment) editor.getSupportFragmentManager().findFragmentByTag("GeocodeFragment");
        ((SearchView) search.requireView().findViewById(R.id.searchView)).setQuery(name, false);
        SearchResultFragment list = (SearchResultFragment) search.getChildFragmentManager().findFragmentById(R.id.searchContainer);
        waitFor(() -> !list.getResults().isEmpty());
        ((RecyclerView) list.requireView().findViewById(R.id.searchResultsList)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Tap.tap(editor.findViewById(R.id.confirmButton));
        waitFor(editor::isFinishing);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(done.getAsBoolean());
    }
}

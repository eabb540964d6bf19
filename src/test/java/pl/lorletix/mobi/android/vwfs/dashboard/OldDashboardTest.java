package pl.lorletix.mobi.android.vwfs.dashboard;

import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.resources2.ResourceIds3;
import app.resources2.ViewIds;
import dashboard.start.HomeFragment;
import pl.lorletix.mobi.android.vwfs.activities.account.Screens;
import pl.lorletix.mobi.android.vwfs.dashboard.start.pois.PoisActivity;
import server.SignedIn;
import server.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pl.lorletix.mobi.android.vwfs.activities.account.Screens.await;
import static pl.lorletix.mobi.android.vwfs.activities.account.Screens.nextStarted;
import static pl.lorletix.mobi.android.vwfs.activities.account.Screens.texts;
import testing.Tap;

/**
 * Job 13: the older dashboard (the manifest declares it; nothing in the app opens it, the home
 * screen the Application registers is DashboardActivity) shows the home card with the account's
 * score, tells a demo account the days its demo has left on the server, its menu button opens the
 * drawer, and its POI tab opens the partner points.
 */
@RunWith(RobolectricTestRunner.class)
public class OldDashboardTest {

    @After
    public void tearDown() {
        Screens.endApp();
    }

    @Test
    public void demoAccountSeesItsDaysLeftTheDrawerOpensAndThePoiTabOpensThePoints() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        SignedIn.demo(server, "demo@example.com", 3);

        OldDashboardActivity dashboard = Robolectric.buildActivity(OldDashboardActivity.class).setup().get();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(ResourceIds3.dashboardFragmentContainer) instanceof HomeFragment);
        await(() -> dashboard.getSupportFragmentManager().findFragmentByTag("DemoExpirationDialog.TAG") != null);
        DialogFragment expiry = (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("DemoExpirationDialog.TAG");
        String text = ((TextView) expiry.requireView().findViewById(ViewIds.message_text)).getText().toString();
        assertTrue(text, text.startsWith("Wersja demo wygaśnie za 3 "));
        // the home card: no activation link on the account, so its score (none yet) from the profile
        await(() -> texts(dashboard).contains("Wynik: -"));
        assertTrue(texts(dashboard).contains("Wynik: -"));

        // the menu button hides the report sheet and opens the drawer
        Tap.tap(dashboard.findViewById(ResourceIds3.openMenuButton));
        DrawerLayout drawer = dashboard.findViewById(ResourceIds3.drawerLayout);
        // the drawer slides in frame by frame, as the renderer would draw them
        await(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.END);
        });
        assertTrue("the drawer opens", drawer.isDrawerOpen(GravityCompat.END));

        ((BottomNavigationView) dashboard.findViewById(ResourceIds3.bottomNavigationView)).setSelectedItemId(ResourceIds3.navigationPois);
        ShadowLooper.idleMainLooper();
        assertNotNull(nextStarted(dashboard, PoisActivity.class));
        server.stop();
    }
}

package pl.lorletix.vwfs.features.map;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.map4.InMobiMapFragment;
import app.menu.SettingsFragment;
import app.map4.ViewIds;
import app.payment.PaymentFragment;
import app.ui.content.ContentFragment;
import pl.lorletix.mobi.android.vwfs.activities.about.AboutActivity;
import pl.lorletix.mobi.android.vwfs.activities.promotion.PromoCodeActivity;
import pl.lorletix.mobi.android.vwfs.activities.settings.refactor.NewPreferenceActivity;
import pl.lorletix.mobi.android.vwfs.activities.webview.WebViewActivity;
import pl.lorletix.mobi.android.vwfs.profile.UserProfileActivity;
import pl.lorletix.mobi.android.vwfs.profile.logout.LogoutActivity;
import pl.lorletix.mobi.android.vwfs.profile.vehicle.info.UserVehicleInfoActivity;
import server.SignedIn;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the dashboard opens on the map tab and the Insurance, Trips and Settings tabs open their screens; Settings lists its rows, each opening its screen when tapped. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void opensOnTheMapAndEachTabOpensItsScreen() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        try {
            SignedIn.account(server, "ala@example.com");
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(shown(dashboard) instanceof InMobiMapFragment);

            BottomNavigationView tabs = dashboard.findViewById(ViewIds.bottomNavigationView);
            int[] ids = {ViewIds.menuPayment, ViewIds.menuContent, ViewIds.menuMap};
            Class<?>[] screens = {PaymentFragment.class, ContentFragment.class, InMobiMapFragment.class};
            for (int i = 0; i < ids.length; i++) {
                tabs.findViewById(ids[i]).performClick();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                assertTrue(screens[i].getSimpleName(), screens[i].isInstance(shown(dashboard)));
            }

            while (shadowOf(application).getNextStartedActivity() != null) {
                // screens the dashboard itself opened (the battery-optimisation one)
            }
            tabs.findViewById(ViewIds.menuSettings).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(shown(dashboard) instanceof SettingsFragment);
            RecyclerView rows = shown(dashboard).requireView().findViewById(app.resources.ViewIds.recyclerView);
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            TextView first = (TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
            assertEquals(dashboard.getString(app.resources.StringIds.menuProfile), first.getText().toString());

            // showing the rows opens nothing; a tap on a row opens its one screen (the terms and privacy rows download a PDF)
            assertNull(shadowOf(application).getNextStartedActivity());
            Class<?>[] opened = {UserProfileActivity.class, UserVehicleInfoActivity.class, PromoCodeActivity.class,
                    NewPreferenceActivity.class, null, WebViewActivity.class, null, AboutActivity.class, LogoutActivity.class};
            assertEquals(opened.length, rows.getAdapter().getItemCount());
            for (int i = 0; i < opened.length; i++) {
                if (opened[i] == null) continue;
                rows.findViewHolderForAdapterPosition(i).itemView.performClick();
                ShadowLooper.idleMainLooper();
                Intent next = shadowOf(application).getNextStartedActivity();
                assertNotNull(opened[i].getSimpleName(), next);
                assertEquals(opened[i].getName(), next.getComponent().getClassName());
                assertNull(shadowOf(application).getNextStartedActivity());
            }
        } finally {
            server.stop();
        }
    }

    private static Fragment shown(DashboardActivity dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
    }
}

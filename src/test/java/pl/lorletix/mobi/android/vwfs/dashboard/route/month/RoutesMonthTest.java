package pl.lorletix.mobi.android.vwfs.dashboard.route.month;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources2.ResourceIds3;
import app.ui.content.TripsTabTest;
import app.ui.helpers.DistanceFormatter;
import pl.lorletix.mobi.android.vwfs.services.common.TripRecordingTest;
import pl.lorletix.mobi.android.vwfs.dashboard.oc.scoring.boundary.BoundaryActivity;
import pl.lorletix.mobi.android.vwfs.dashboard.route.details.RouteDetailActivity;
import server.SignedIn;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Tap.tap;

/** Job 24: the day chart shows the day's total, the month screen the month's trips against the programme's limit, and the limits screen the year's trips. */
@RunWith(RobolectricTestRunner.class)
public class RoutesMonthTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void dayAndMonthTotals() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        Application app = RuntimeEnvironment.getApplication();
        TripRecordingTest.signIn(server, "ala@example.com");
        TripsTabTest.uploadTwoDrives();

        FragmentActivity dashboard = TripsTabTest.openTripsTab();
        TripsTabTest.waitFor(() -> TripsTabTest.loaded(dashboard));
        // the day chart selects the day of both drives: 1250 m + 1633 m
        TextView day = TripsTabTest.child(dashboard).requireView().findViewById(ResourceIds3.distanceText);
        assertEquals(DistanceFormatter.formatDistance(2883), day.getText().toString());

        // a trip's screen, tapped in the list, confirmed with its month button: the month opens
        androidx.recyclerview.widget.RecyclerView rows = TripsTabTest.child(dashboard).requireView().findViewById(ResourceIds3.recyclerView);
        tap(rows.findViewHolderForAdapterPosition(0).itemView);
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        RouteDetailActivity details = Robolectric.buildActivity(RouteDetailActivity.class, opened).setup().get();
        TripsTabTest.waitFor(() -> details.findViewById(ResourceIds3.confirmLayout).isShown());
        tap(details.findViewById(ResourceIds3.confirmLayout));
        assertTrue(details.isFinishing());
        shadowOf(dashboard).receiveResult(opened, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        Intent month = shadowOf(app).getNextStartedActivity();
        assertEquals(RoutesMonthActivity.class.getName(), month.getComponent().getClassName());

        RoutesMonthActivity screen = Robolectric.buildActivity(RoutesMonthActivity.class, month).setup().get();
        TextView status = screen.findViewById(res.R.id.tvRouteDailyStatus);
        TripsTabTest.waitFor(() -> status.isShown() && status.getText().length() > 0);
        server.stop();
        // two trips of the four the programme asks for each month
        assertTrue(status.getText().toString(), status.getText().toString().contains("2 z 4"));
        // the month's trips with their grades (10 at best): the calm drive first, the speeding one after
        androidx.recyclerview.widget.RecyclerView trips = screen.findViewById(res.R.id.rvRouteDailyList);
        assertEquals(String.format(java.util.Locale.getDefault(), "%.1f", 10f), grade(trips, 0));
        assertEquals(String.format(java.util.Locale.getDefault(), "%.1f", 0f), grade(trips, 1));
    }

    private static String grade(androidx.recyclerview.widget.RecyclerView trips, int row) {
        app.ui.binding.TrackItemBaseBinding binding = (app.ui.binding.TrackItemBaseBinding) ((com.github.nitrico.lastadapter.Holder<?>) trips.findViewHolderForAdapterPosition(row)).getBinding();
        assertTrue(binding.durationView.isShown());
        return binding.durationView.getText().toString();
    }

    @Test
    public void limitsScreenShowsTheYearsTrips() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        TripRecordingTest.signIn(server, "ela@example.com");
        TripsTabTest.uploadTwoDrives();

        // the Insurance tab's score: its limits item opens the limits screen
        androidx.appcompat.app.AppCompatActivity tab = SignedIn.insuranceTab();
        TripsTabTest.waitFor(() -> tab.findViewById(app.resources2.R.id.boundary) != null);
        tap(tab.findViewById(app.resources2.R.id.boundary));
        Intent limits = shadowOf(tab).getNextStartedActivity();
        assertEquals(BoundaryActivity.class.getName(), limits.getComponent().getClassName());
        BoundaryActivity screen = Robolectric.buildActivity(BoundaryActivity.class, limits).setup().get();
        TripsTabTest.waitFor(() -> screen.findViewById(app.resources2.R.id.track_count_text) != null);
        View chart = screen.findViewById(app.resources2.R.id.statsChartContainer);
        server.stop();
        // both drives count toward the programme year, one column a month
        assertEquals("Liczba tras w roku: 2", ((TextView) chart.findViewById(app.resources2.R.id.track_count_text)).getText().toString());
        assertEquals(12, ((androidx.recyclerview.widget.RecyclerView) chart.findViewById(app.resources2.R.id.recyclerView)).getAdapter().getItemCount());
    }
}

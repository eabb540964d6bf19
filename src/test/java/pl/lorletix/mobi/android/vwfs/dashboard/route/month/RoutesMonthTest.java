package pl.lorletix.mobi.android.vwfs.dashboard.route.month;

import android.app.Activity;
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
import server.SignedIn;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

        // a trip confirmed on its screen opens the month (the result DashboardActivity hands on to the tab)
        TripsTabTest.tab(dashboard).onActivityResult(21912, Activity.RESULT_OK, null);
        Intent month = shadowOf(app).getNextStartedActivity();
        assertEquals(RoutesMonthActivity.class.getName(), month.getComponent().getClassName());

        RoutesMonthActivity screen = Robolectric.buildActivity(RoutesMonthActivity.class, month).create().start().postCreate(null).get();
        TextView status = screen.findViewById(res.R.id.tvRouteDailyStatus);
        TripsTabTest.waitFor(() -> status.getText().length() > 0);
        server.stop();
        // two trips of the four the programme asks for each month
        assertTrue(status.getText().toString(), status.getText().toString().contains("2 z 4"));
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
        tab.findViewById(app.resources2.R.id.boundary).performClick();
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

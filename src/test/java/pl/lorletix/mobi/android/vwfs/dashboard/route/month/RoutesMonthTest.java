package pl.lorletix.mobi.android.vwfs.dashboard.route.month;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 24: the day chart shows the day's total and the month screen the month's trips against the programme's limit. */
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
}

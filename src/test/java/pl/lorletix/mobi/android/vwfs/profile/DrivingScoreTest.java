package pl.lorletix.mobi.android.vwfs.profile;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ui.content.TripsTabTest;
import pl.lorletix.mobi.android.vwfs.services.common.TripRecordingTest;
import server.StandInServer;

import static org.junit.Assert.assertEquals;

/** Job 25: the profile shows the driving score the server computed from the trips. */
@RunWith(RobolectricTestRunner.class)
public class DrivingScoreTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void profileShowsTheScoreOfTheTrips() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        TripRecordingTest.signIn(server, "ewa@example.com");
        TripsTabTest.uploadTwoDrives();

        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        TextView grade = profile.findViewById(resources.R.id.tvGradeValue);
        for (int i = 0; i < 50 && !grade.getText().toString().matches("\\d.*"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        server.stop();
        // 100 less the distance-weighted style: calm 1250 m at 0, 1633 m at 100 (speeding, hard stop)
        assertEquals(String.format(java.util.Locale.getDefault(), "%.1f", 4.3f), grade.getText().toString());
    }
}

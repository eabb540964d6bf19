package app.ui.content;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import com.github.nitrico.lastadapter.Holder;
import app.ui.binding.TrackItemBaseBinding;
import app.ui.helpers.DistanceFormatter;
import pl.lorletix.mobi.android.vwfs.dashboard.route.details.RouteDetailActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.auth.ProtobufResponse;
import app.device.Registry;
import app.messages3.TelemetryDataResponse;
import app.messages3.TrackRequest;
import app.resources2.ResourceIds3;
import app.sensor.sample.GpsData;
import downloader.Downloader;
import pl.lorletix.mobi.android.vwfs.services.common.TripRecordingTest;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Track;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Tap.tap;

/** Job 23: the Trips tab lists the month's trips, each with its distance. */
@RunWith(RobolectricTestRunner.class)
public class TripsTabTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** A drive as the recorder uploads it: one fix every step ms at the given speeds (km/h), heading north. */
    public static void upload(long start, long step, int... speeds) throws InterruptedException {
        List<GpsData> points = new ArrayList<>();
        double lat = 52.40;
        for (int i = 0; i < speeds.length; i++) {
            if (i > 0) lat += speeds[i] / 3.6 * step / 1000 / 111_194.93;
            points.add(new GpsData(lat, 16.90, start + i * step, speeds[i], 5, 0));
        }
        TrackRequest request = new TrackRequest();
        request.setPoints(points);
        request.setStartTime(start);
        request.setInterval(Registry.getProfileProvider().getTrackId());
        boolean[] sent = new boolean[1];
        new Downloader.Builder<>(new Downloader.Listener<TrackRequest, TelemetryDataResponse>() {
            public void onSuccess(TrackRequest r, TelemetryDataResponse response) {
                sent[0] = true;
            }
            public void onNetworkFail(TrackRequest r) {}
            public void onCustomError(TrackRequest r, ProtobufResponse response) {}
        }).build().sendRequest(request);
        waitFor(() -> sent[0]);
    }

    /**
     * Two drives on the first of this month: 90 s at 50 km/h (1250 m), and 62 s at 100 km/h ending
     * in a hard stop (1633 m, speeding nearly throughout).
     */
    public static void uploadTwoDrives() throws InterruptedException {
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 8);
        upload(month.getTimeInMillis(), 10_000, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50);
        int[] fast = new int[32];
        java.util.Arrays.fill(fast, 100);
        fast[30] = 40;
        fast[31] = 0;
        upload(month.getTimeInMillis() + 3_600_000, 2_000, fast);
    }

    @Test
    public void tripsTabListsTheMonthsTrips() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        TripRecordingTest.signIn(server, "ola@example.com");

        uploadTwoDrives();
        FragmentActivity dashboard = openTripsTab();
        waitFor(() -> loaded(dashboard));
        assertEquals(2, tracks(dashboard).size());

        Track track = tracks(dashboard).get(1);
        assertEquals(1633, track.getDistance(), 2);
        // the first drive's row shows its distance
        RecyclerView rows = child(dashboard).requireView().findViewById(app.R.id.recyclerView);
        TrackItemBaseBinding row = (TrackItemBaseBinding) ((Holder<?>) rows.findViewHolderForAdapterPosition(0)).getBinding();
        assertEquals(DistanceFormatter.formatDistance(tracks(dashboard).get(0).getDistance()), row.nameView.getText().toString());
        tap(row.getRoot());
        assertEquals(RouteDetailActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        server.stop();
    }

    @Test
    public void aTripRowOpensItsRouteAndFigures() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        TripRecordingTest.signIn(server, "ewa@example.com");
        uploadTwoDrives();
        FragmentActivity dashboard = openTripsTab();
        waitFor(() -> loaded(dashboard));
        RecyclerView rows = child(dashboard).requireView().findViewById(app.R.id.recyclerView);
        tap(rows.findViewHolderForAdapterPosition(1).itemView);

        android.content.Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(tracks(dashboard).get(1).getId(), ((Track) opened.getParcelableExtra(RouteDetailActivity.BUNDLE_TRACK)).getId());
        RouteDetailActivity details = Robolectric.buildActivity(RouteDetailActivity.class, opened).setup().get();
        waitFor(() -> details.getSupportFragmentManager().findFragmentById(ResourceIds3.detailContainer) != null);
        Fragment map = details.getSupportFragmentManager().findFragmentById(ResourceIds3.detailContainer);
        assertTrue(map.requireView().findViewById(app.resources2.R.id.vMap) instanceof com.mapbox.mapboxsdk.maps.MapView);
        // the fast drive's figures: 1633 m in 62 s, and its hard stop (2 of its 32 points braking hard)
        assertEquals("Odległość: " + DistanceFormatter.formatDistance(1633), text(details.getWindow().getDecorView(), ResourceIds3.distanceText));
        assertEquals("Czas jazdy: 1min", text(details.getWindow().getDecorView(), ResourceIds3.drivingTimeText));
        assertEquals("6%", text(details.findViewById(ResourceIds3.harshBrakingProgress), app.Ids.secondText));
        server.stop();
    }

    @Test
    public void theChartsHalfScaleUnderOneKilometreIsLabelledInMetres() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        TripRecordingTest.signIn(server, "ula@example.com");
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 8);
        // one drive of about 1978 m (14 steps at 50 km/h, one at 12 km/h): the half-scale label is about 989 m
        upload(month.getTimeInMillis(), 10_000, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 12);
        FragmentActivity dashboard = openTripsTab();
        waitFor(() -> loaded(dashboard));
        int half = tracks(dashboard).get(0).getDistance() / 2;
        android.view.ViewGroup scale = child(dashboard).requireView().findViewById(pl.lorletix.mobi.android.vwfs.R.id.scaleContainerLayout);
        server.stop();
        assertEquals(half + " m", text(scale.getChildAt(1), pl.lorletix.mobi.android.vwfs.R.id.label_text));
    }

    @Test
    public void withNoTripsTheTabShowsTheContactScreen() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        TripRecordingTest.signIn(server, "iza@example.com");
        FragmentActivity dashboard = openTripsTab();
        waitFor(() -> child(dashboard) != null);
        server.stop();
        assertTrue(child(dashboard) instanceof ContactFragment);
        assertEquals(dashboard.getString(app.resources2.R.string.contact_title), text(child(dashboard).requireView(), app.R.id.titleTextView));
    }

    private static String text(View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    /** The dashboard on its Trips tab, chosen by a tap (see SignedIn.dashboardTab). */
    public static FragmentActivity openTripsTab() {
        return server.SignedIn.dashboardTab(app.map4.ViewIds.menuContent);
    }

    /** The trips the tab holds, as it saves them. */
    public static List<Track> tracks(FragmentActivity dashboard) {
        android.os.Bundle state = new android.os.Bundle();
        child(dashboard).onSaveInstanceState(state);
        return state.getParcelableArrayList("RoutesFragment.TRACKS");
    }

    public static ContentFragment tab(FragmentActivity host) {
        return (ContentFragment) host.getSupportFragmentManager().findFragmentById(app.map4.ViewIds.fragmentContainer);
    }

    /** Whether the tab shows the month's trips (RoutesFragment with its list loaded). */
    public static boolean loaded(FragmentActivity dashboard) {
        return child(dashboard) instanceof RoutesFragment && !tracks(dashboard).isEmpty();
    }

    /** What the tab shows in its container. */
    public static Fragment child(FragmentActivity dashboard) {
        return tab(dashboard).getChildFragmentManager().findFragmentById(app.resources2.R.id.container);
    }
}

package navi.control;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.maps.model.MapSearchState;
import app.maps.model.Setting;
import app.model2.ResetEvent;
import app.routing2.RouteCalculationListener;
import eventbus.EventBus2;
import pl.lorletix.mobi.android.vwfs.events.IGeocode;
import pl.lorletix.mobi.android.vwfs.services.common.implementation.TaskHandler;
import pl.lorletix.mobi.android.vwfs.services.geocode.EmptyGeocodeAdapter;
import sm.GeocodeEvent;

import static org.junit.Assert.assertEquals;

/** Job 15, the route's waypoints: each new place goes in before the destination and the route is recalculated. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NaviStatusManagerTest {
    private final List<List<IGeocode>> calculated = new ArrayList<>();
    private NaviStatusManager manager;

    @Before
    public void start() {
        EventBus2.init();
        RouteCalculationListener naviManager = (waypoints, showAvoidanceTypes) -> calculated.add(new ArrayList<>(waypoints));
        manager = new NaviStatusManager(naviManager, new TaskHandler(Looper.getMainLooper()));
        manager.initialize();
    }

    @After
    public void stop() {
        manager.uninitialize();
    }

    @Test
    public void placesGoBeforeTheDestinationAndResetEndsTheSearch() {
        IGeocode start = new EmptyGeocodeAdapter();
        IGeocode destination = new EmptyGeocodeAdapter();
        IGeocode stop = new EmptyGeocodeAdapter();
        manager.setGeocodes(Arrays.asList(start, destination));
        assertEquals(2, EventBus2.get(MapSearchState.class).getGeocodes().size());

        EventBus2.post(new GeocodeEvent(stop), false);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(start, stop, destination), calculated.get(calculated.size() - 1));

        EventBus2.post(new ResetEvent(), false);
        ShadowLooper.idleMainLooper();
        assertEquals(6, EventBus2.get(Setting.class).getPriority());
    }
}

package pl.lorletix.mobi.android.vwfs.services.simulator;

import android.content.Intent;
import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.ui.helpers.FileStorage;
import eventbus.EventBus2;
import geo.PoiStore;
import geo.location.LocationData;
import server.MainServer;
import server.SimulatorHttp;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 46: the simulator plays a route as the positions the location consumers get, with the POIs of the HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SimulatorServiceTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void playsRouteAsLocationsWithPoisFromHttpStandIn() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(FileStorage.getStorageDirectory()).mkdirs();
        StandInServer server = StandInServer.startInProcess();
        MainServer.PoiReport report = new MainServer.PoiReport();
        report.id = 7;
        report.poiType = 1;
        report.latitude = 52.2301f;
        report.longitude = 21.0112f;
        server.main.poiReports.add(report);
        SimulatorHttp http = new SimulatorHttp(server.main, 0);
        GlobalContext.INSTANCE.get().setProperty("tatiana_server_url", http.setting());

        String route = "[{\"lat\":52.2300,\"lon\":21.0100,\"speed\":36,\"bearing\":90},"
                + "{\"lat\":52.2300,\"lon\":21.0120,\"speed\":36,\"bearing\":90}]";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimulatorService.class).putExtra("track", route);
        ServiceController<SimulatorService> simulator = Robolectric.buildService(SimulatorService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 100 && (PoiStore.getPois().isEmpty() || EventBus2.get(LocationData.class) == null); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        LocationData played = EventBus2.get(LocationData.class);
        simulator.destroy();
        http.stop();
        server.stop();

        assertEquals(1, PoiStore.getPois().size());
        assertEquals(7, PoiStore.getPois().get(0).getId());
        assertTrue(played.isEnabled());
        assertEquals(52.23, played.getLocation().getLatitude(), 1e-4);
        assertEquals(21.01, played.getLocation().getLongitude(), 1e-4);
    }
}

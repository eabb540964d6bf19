package geo.location;

import android.content.Context;
import android.content.Intent;

import app.resources2.MainApplication;
import pl.lorletix.mobi.android.vwfs.services.simulator.SimulatorService;

/**
 * The developer route simulator: start and stop run SimulatorService, whose played route replaces
 * the real positions. While it runs, simulated is set so the POI catalog adds its test POIs.
 */
public final class LocationSimulator {
    public static volatile boolean running;
    public static volatile boolean simulated;

    private LocationSimulator() {
    }

    public static void start() {
        Context context = MainApplication.getAppContext();
        context.startService(new Intent(context, SimulatorService.class));
        running = true;
        simulated = true;
    }

    public static void stop() {
        Context context = MainApplication.getAppContext();
        context.stopService(new Intent(context, SimulatorService.class));
        running = false;
        simulated = false;
    }
}

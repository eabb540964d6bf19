/*
 * Replays a simulated GPS track as location events. Each start command may parse a JSON track from
 * the intent extras or from a named file, or else fall back to the last stored debug route. The
 * chosen route becomes the static active route, which outlives the service instance. A background
 * task waits, posts an active GPS state, then loops: it sleeps for each sample gap and publishes
 * progress, so the main thread posts the next location on the event bus. POIs downloaded at
 * creation are saved to a file and stored as well.
 */
package pl.lorletix.mobi.android.vwfs.services.simulator;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.IBinder;

import app.di.ServiceLocator;
import eventbus.EventBus2;
import geo.location.LocationData;
import geo.PoiParser;
import geo.PoiStore;
import location3.GpsState;
import app.logger.AppLogger;
import app.network.RetrofitApiFactory;
import poi2.PoiInfo;
import app.location.PositionHolder;
import serverconfig.ServerConfig;
import app.ui.helpers.FileStorage;
import app.ui.helpers.ViewUtilsKt;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;
import pl.lorletix.yanosik.mobi.android.common.navi.service.debug.DebugRouteData;
import pl.lorletix.yanosik.mobi.android.common.navi.service.debug.DebugRouteDatabase;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SimulatorService extends Service {
    /**
     * Shared across service instances: it is replaced when a start command parsed a route,
     * otherwise the earlier route is replayed.
     */
    private static RouteTrack activeRoute;
    private static boolean simulatorEnabled;
    private static boolean simulationRunning = false;
    /**
     * Fallback sleep in ms for the playback loop, used when the sample gap is 200 ms or less or
     * fixedInterval is set.
     */
    private static int sampleIntervalMs = 1000;
    private static boolean fixedInterval = false;
    private static PlaybackTask playbackTask;
    private RetrofitApiFactory requestClient;
    private RouteTrack route;
    private String longTrackJson;
    private DebugRouteDatabase debugRoutes;

    private Callback<Response> poisCallback = new Callback<Response>() {
        @Override
        public void success(Response response, Response response2) {
            try {
                // Saves the downloaded POI list to pois.json and loads it at once. loadPois also
                // reads this file on each start command, so the last saved copy is used until a
                // download arrives.
                String body = ViewUtilsKt.readText(response.getBody().in());
                FileStorage.writeFile("pois.json", body);
                SimulatorService.this.loadPois();
            } catch (IOException ignored) {

            }
        }

        @Override
        public void failure(RetrofitError error) {

        }
    };

    private class CustomRoute extends RouteTrack {
        @Override
        public void prepare() {

        }
    }

    private void logNoRoadSamples() {
        AppLogger.logWarning("No road samples (Conf.SIMULATOR_CLASS)");
        AppLogger.logWarning("-------------------------------------------");
    }

    private void logSimulationMode() {
        AppLogger.logInfo("Application in simulation mode");
        AppLogger.logInfo("----------------------------");
    }

    private void loadPois() {
        try {
            String poisJson = FileStorage.readFile("pois.json");
            if (poisJson != null) {
                List<PoiInfo> pois = PoiParser.parse(poisJson);
                AppLogger.logDebug("Simulator - POIS: " + pois.size());
                PoiStore.store(pois);
                for (PoiInfo poi : pois) {
                    AppLogger.logDebug("Simulator poi: " + poi.toString() + "\n");
                }
            }
        } catch (IOException | JSONException e) {
            AppLogger.logException(e);
        }

    }
    private void startSimulation() {
        // A route parsed by this instance replaces the static one; otherwise a route left by an
        // earlier instance is reused.
        if (route != null) {
            activeRoute = route;
        }

        if (activeRoute == null) {
            logNoRoute();
            return;
        }

        activeRoute.prepare();

        // Guards nextLocation, which reads samples by index and fails on an empty list.
        if (activeRoute.getSampleCount() == 0) {
            logNoRoadSamples();
            return;
        }
        logSimulationMode();
        simulationRunning = true;
        playbackTask = new PlaybackTask();
        playbackTask.execute(null, null, null);
    }

    private void stopSimulation() {
        if (SimulatorService.simulationRunning == true) {
            simulationRunning = false;
            // cancel(true) interrupts the task's sleep, which ends doInBackground through its
            // InterruptedException handler.
            playbackTask.cancel(true);
        }
    }

    private void logNoRoute() {
        AppLogger.logWarning("No simulator route (Conf.SIMULATOR_CLASS)");
        AppLogger.logWarning("--------------------------------------------");
    }

    static void onPoisLoaded(SimulatorService simulatorService) {
        simulatorService.loadPois();
    }

    /**
     * Builds a new CustomRoute from a JSON array of objects with lat, lon, speed and bearing, plus
     * optional time and provider. Each call replaces route, so the last track parsed wins. A
     * JSONException partway through leaves route with the samples read so far and skips storing
     * the track.
     */
    private void parseCustomTrack(String track) {
        try {
            JSONArray trackArray = new JSONArray(track);
            route = new CustomRoute();
            for (int i = 0; i < trackArray.length(); i++) {
                JSONObject locObj = trackArray.getJSONObject(i);
                double lat = locObj.getDouble("lat");
                double lon = locObj.getDouble("lon");
                int speed = locObj.getInt("speed");
                int bearing = locObj.getInt("bearing");
                long time = 0;
                if (locObj.has("time")) {
                    time = locObj.getLong("time");
                } else {
                    // A point without time has its speed divided by 3.6, so 36 becomes 10. It
                    // keeps time 0, every gap is then 0, and playback falls back to
                    // sampleIntervalMs.
                    speed = (int) (speed / 3.6f);
                }
                String provider = "FAKE_GPS";
                if (locObj.has("provider")) {
                    provider = locObj.getString("provider");
                }
                route.addSample(provider, lat, lon, speed, bearing, time);
            }
            AppLogger.logDebug("SimulatorService - customTrack size: " + route.getSampleCount());
            // The track given is kept as the debug route, which later starts without a track play.
            DebugRouteData last = debugRoutes.getDao().getLast();
            // Stored only when it differs from the last stored route, so replaying the stored
            // debug route or sending the same track twice adds no duplicate.
            if (last == null || !track.equals(new String(last.getData()))) debugRoutes.getDao().insert(track.getBytes());
        } catch (JSONException e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        debugRoutes = DebugRouteDatabase.open(this);
        this.requestClient = new RetrofitApiFactory(ServiceLocator.get(ServerConfig.class).getBaseUrl());
        // Asynchronous; poisCallback handles the result.
        this.requestClient.requestFile("tg/api.php?method=get_pois", this.poisCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSimulation();
        debugRoutes.close();
        EventBus2.post(new LocationData(false, null));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Reset on every start command.
        SimulatorService.fixedInterval = false;
        BaseBundle bundle = intent.getExtras();
        // Extras are checked in the order user_track, track, long_track, and each one present is
        // parsed in turn.
        if(bundle != null && bundle.getString("user_track") != null) {
            AppLogger.logDebug("SimulatorService - parsing user custom track");
            parseCustomTrack(bundle.getString("user_track"));
        }
        if(bundle != null && bundle.getString("track") != null) {
            AppLogger.logDebug("SimulatorService - parsing custom track");
            parseCustomTrack(bundle.getString("track"));
        }
        if(bundle != null && bundle.getString("long_track") != null) {
            AppLogger.logDebug("SimulatorService - EXTRA LONG TRACKS");
            try {
                // long_track names a file holding the JSON track. If the read fails, a value kept
                // from an earlier start command is parsed again.
                longTrackJson = FileStorage.readFile(bundle.getString("long_track"));
            } catch (IOException e) {
                AppLogger.logException(e);
            }
            if (longTrackJson != null) {
                parseCustomTrack(longTrackJson);
            }
        }
        // Without a track (the developer setting), the debug route stored last is played.
        DebugRouteData debugRoute = route == null && activeRoute == null ? debugRoutes.getDao().getLast() : null;
        if (debugRoute != null) {
            parseCustomTrack(new String(debugRoute.getData()));
        }
        loadPois();
        startSimulation();
        // START_STICKY_COMPATIBILITY lets the system recreate the service after it is killed, but
        // onStartCommand is not sure to run again.
        return Service.START_STICKY_COMPATIBILITY;
    }

    private class PlaybackTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Simulate app is waiting for gps signal
            try {
                TimeUnit.SECONDS.sleep(5);
                EventBus2.post(new PositionHolder(GpsState.ACTIVE));
                while (SimulatorService.simulationRunning) {
                    // The gap was recorded by the last nextLocation call, so it is the wait until
                    // the next sample: samples timed 1000 and 3500 give 2500 ms. The first wait
                    // sees the initial 0 and falls back to sampleIntervalMs.
                    long sleep = SimulatorService.getActiveRoute().getTimeBetweenSamples() > 200 ? SimulatorService.getActiveRoute().getTimeBetweenSamples() : SimulatorService.getSampleIntervalMs();
                    if(SimulatorService.fixedInterval) {
                        sleep = SimulatorService.getSampleIntervalMs();
                    }
                    TimeUnit.MILLISECONDS.sleep(sleep);
                    // Moves the work to onProgressUpdate on the main thread, where the route is
                    // advanced.
                    publishProgress();
                }
            } catch (InterruptedException e) {
                AppLogger.logWarning("SimulatorTask -> Interrupt");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            if(SimulatorService.getActiveRoute() != null){
                // When simulatorEnabled is set, a copy of the current location with bearing 0 is
                // reposted and the route does not advance. Otherwise the next sample is posted,
                // which is null for network-provider samples.
                if(simulatorEnabled) {
                    ILocation location = new YanosikLocation(SimulatorService.getActiveRoute().getCurrentLocation());
                    location.setBearing(0.0f);
                    EventBus2.post(new LocationData(true, location));
                } else {
                    EventBus2.post(new LocationData(true, SimulatorService.getActiveRoute().nextLocation()));
                }
            }
        }
    }

    static int getSampleIntervalMs() {
        return sampleIntervalMs;
    }

    static boolean isFixedInterval() {
        return fixedInterval;
    }


    static boolean isSimulatorEnabled() {
        return simulatorEnabled;
    }

    static boolean isSimulationRunning() {
        return simulationRunning;
    }

    static RouteTrack getActiveRoute() {
        return activeRoute;
    }

}

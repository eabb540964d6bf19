/*
 * Records locations while the service is started and exports them as JSON track files for sharing.
 * Incoming locations are buffered in memory and flushed to LocationSampleDatabase in groups of 31.
 * When a share is requested, the database is pruned by age and by a memory-based cap and read back
 * in batches. Each batch, with any still-buffered samples, is written as a numbered file that is
 * also listed in savedTracks.json. Both event handlers return early until a START state arrives,
 * then post their work to the service handler.
 */
package tracks;

import app.location.YanosikLocationAdapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import app.resources2.MainApplication;
import app.resources2.AppVersionInfo;

import app.ui.helpers.MemoryInfoUtil;
import app.ui.helpers.FileStorage;

import app.device.Registry;
import app.logger.AppLogger;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;

import eventbus.EventBus;
import eventbus.EventBus2;

import time.Clock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService;

public class LocationToJsonManager extends BaseService<ServiceStateHolder> {
    private final String separator = ";";
    private final String savedTracksPath = "/saved-tracks/savedTracks.json";
    private final String trackFilePrefix = "_saved-track_";
    private Context context;
    /**
     * Locations not yet saved to the database; emptied on each flush in onLocation.
     */
    private LinkedList<ILocation> samples;
    private PerformanceLevel performanceLevel;
    /**
     * Paths, relative to the storage directory, of the track files written during the current
     * share; rebuilt on each request.
     */
    private List<String> trackFiles;
    private final String tagName = "locationToJson";
    /**
     * Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000.
     */
    private final long retentionMillis = 3L * 24 * 60 * 60 * 1000;
    private final EventBus eventBus = new EventBus();

    public LocationToJsonManager(Context context) {
        this.context = context;
        this.samples = new LinkedList<>();
        // Drops samples older than the retention window as soon as the manager is built.
        trimOldSamples();
    }

    /**
     * Gate for both event handlers; set by a START state in onServiceState.
     */
    public static boolean active;
    @Override
    protected String provideUniqueServiceTag() {
        return "LocationToJsonManager";
    }

    @Override
    public void onCreateAsync() {
        super.onCreateAsync();
        // Routes location updates, share requests and service state changes to the handlers below;
        // onDestroyAsync removes all three subscriptions.
        eventBus.subscribe(YanosikLocationAdapter.class, this::onLocation)
                .subscribe(ShareTrackEvent.class, this::onShareRequest)
                .subscribe(ServiceStateHolder.class, this::onServiceState)
        ;
    }

    @Override
    public void onDestroyAsync() {
        super.onDestroyAsync();
        eventBus.unsubscribeAll();
    }

    /**
     * Only START changes the flag; STOP leaves it as it is.
     */
    public void onServiceState(ServiceStateHolder state) {
        switch (state.getState()) {
            case START:
                active = true;
                break;
            default:
                break;
        }
    }

    /**
     * Exports stored and buffered samples to JSON files, then either opens the share chooser or
     * posts ShareFileEvent, depending on the event's flag.
     */
    public void onShareRequest(final ShareTrackEvent event) {
        if (!active) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<Uri> uris = new ArrayList<>();
                    trackFiles = new ArrayList<>();
                    performanceLevel = detectPerformanceLevel();
                    FirebaseCrashlytics.getInstance().log("LocationToJsonSamplesLimit: " + performanceLevel.toString());
                    int count = trimAndCountSamples();
                    // Steps through the database one batch at a time. The i == count case adds a
                    // last pass so that buffered samples still get a file when count is zero or an
                    // exact multiple of the batch size. Example with LOW (batch 10000), count
                    // 25000 and 5 buffered samples: the passes at 0 and 10000 write 10000 each,
                    // the pass at 20000 reads 5000 and appends the 5 buffered samples, and i =
                    // 30000 ends the loop.
                    for (int i = 0; i < count || (i == count && !samples.isEmpty()); i += performanceLevel.getBatchSize()) {
                        List<ILocation> samplesChunk = i < count ? LocationSampleDatabase.getInstance(context).loadSamples(i, performanceLevel.getBatchSize()) : new ArrayList<ILocation>();
                        // add last samples at the end
                        if (samplesChunk.size() < performanceLevel.getBatchSize()) {
                            samplesChunk.addAll(samples);
                        }
                        writeTrack(samplesChunk);
                    }

                    // With no file written (no stored and no buffered samples), a toast is shown
                    // and nothing is shared.
                    if (trackFiles.size() > 0) {
                        for (String filePath : trackFiles) {
                            // Each path becomes a content URI through the FileProvider registered
                            // under the package name plus .provider, so the receiving app can read
                            // it.
                            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(FileStorage.getStorageDirectory() + filePath)));
                        }
                    } else {
                        Toast.makeText(MainApplication.getAppContext(), "Brak danych trasy do wysy\u0142ki", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Enabled requests open the system chooser here; otherwise the URIs are handed
                    // on in a ShareFileEvent.
                    if (event.isEnabled()) {
                        shareFiles(uris);
                    } else {
                        EventBus2.post(new ShareFileEvent(uris));
                    }
                } catch (JSONException | IOException e) {
                    AppLogger.logException(e);
                    Toast.makeText(MainApplication.getAppContext(), "Nie uda\u0142o si\u0119 przygotowa\u0107 pliku trasy", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    public void onLocation(final YanosikLocationAdapter event) {
        if (!active) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                ILocation yanosikLocation = event.getYanosikLocation();
                if (yanosikLocation != null) {
                    AppLogger.logDebug("locationToJson GpsLocationEvent - addLocationToList samples size: " + samples.size() + " | location: " + yanosikLocation.getTime());
                    // The buffer is flushed once it already holds 30 locations, and the incoming
                    // one is added first, so each database write holds 31 samples. Example: with
                    // 30 buffered, the next location makes 31, all are saved and the buffer is
                    // emptied.
                    if (samples.size() >= 30) {
                        samples.add(yanosikLocation);
                        LocationSampleDatabase.getInstance(context).saveSamples(samples);
                        samples.clear();
                    } else {
                        samples.add(yanosikLocation);
                    }
                }
            }
        });
    }


    /**
     * Picks a tier from total memory in megabytes: below 1000 is LOW, 1000 to 1499 MEDIUM, 1500
     * and above HIGH. For example, 1200 MB gives MEDIUM, with batch 30000 and cap 90000.
     */
    private PerformanceLevel detectPerformanceLevel() {
        long memorySize = MemoryInfoUtil.getTotalMemoryMb();
        if (memorySize < 1000) {
            return PerformanceLevel.LOW_PERFORMANCE;
        } else if (memorySize < 1500) {
            return PerformanceLevel.MEDIUM_PERFORMANCE;
        } else {
            return PerformanceLevel.HIGH_PERFORMANCE;
        }
    }


    /*
     * returns number of samples
     */
    private int trimAndCountSamples() {
        // Age pruning runs before the cap, so the cap counts only rows inside the retention
        // window; performanceLevel must already be set.
        trimOldSamples();
        LocationSampleDatabase.getInstance(context).keepLatest(performanceLevel.getMaxSamples());
        return LocationSampleDatabase.getInstance(context).count();
    }

    private void trimOldSamples() {
        long millis = Clock.currentTimeMillis() - retentionMillis;
        LocationSampleDatabase.getInstance(context).deleteOlderThan(millis);
    }


    /**
     * Appends the current JSON_TRACK_ID to savedTracks.json and returns it. Ids count downward. If
     * the id is already listed, it is decremented until an unlisted id is found, and that id is
     * stored, returned and used for the new entry.
     */
    private int registerTrack() throws IOException, JSONException {
        int trackId = AppPreferences.getInt(PrefKey.JSON_TRACK_ID);
        File file = new File(FileStorage.getStorageDirectory(), savedTracksPath);
        file.getParentFile().mkdirs();
        JSONArray trackList;

        if (file.exists()) {
            String jsonString = FileStorage.readFile(savedTracksPath);
            trackList = new JSONArray(jsonString);

            for (int i = 0; i < trackList.length(); i++) {
                JSONObject track = trackList.getJSONObject(i);

                if (trackId == track.getInt("track_id")) {
                    trackId--;
                    AppPreferences.putInt(PrefKey.JSON_TRACK_ID, trackId);
                    // Setting i to -1 restarts the scan at index 0 after each decrement, so the
                    // new id is checked against every entry again. Example: id 100 with 100 and 99
                    // listed yields 98.
                    i = -1;
                }
            }

        } else {
            trackList = new JSONArray();
        }

        JSONObject track = new JSONObject();
        // date_added is in seconds and distance is written as 0; the whole list is then written
        // back to the file.
        track.put("name", trackFilePrefix + trackId).put("track_id", trackId).put("date_added", System.currentTimeMillis() / 1000).put("distance", 0);
        trackList.put(track);

        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        try {
            bos.write(trackList.toString().getBytes());
            bos.flush();
        } finally {
            bos.close();
        }
        return trackId;
    }

    /**
     * Writes one track file named after a freshly registered id and records its path only if the
     * file exists. It then decrements the stored id so the next call starts one lower. Example: id
     * 100 gives /saved-tracks/_saved-track_100.json and stores 99.
     */
    private void writeTrack(List<ILocation> locationList) throws IOException, JSONException {
        int trackId = registerTrack();
        String track = trackFilePrefix + trackId;
        String path = "/saved-tracks/" + track + ".json";
        JSONArray jsonLocationList = new JSONArray();

        for (int i = 0; i < locationList.size(); i++) {
            jsonLocationList.put(new SampleJson(locationList.get(i)).toJson());
        }

        writeJsonFile(jsonLocationList, path);
        if (new File(FileStorage.getStorageDirectory(), path).exists()) {
            trackFiles.add(path);
        }
        trackId--;
        AppPreferences.putInt(PrefKey.JSON_TRACK_ID, trackId);
    }

    /**
     * IO, security and null-pointer failures are logged, and a partly written file is deleted. The
     * caller lists the path for sharing only if the file exists.
     */
    private void writeJsonFile(JSONArray json, String path) {
        try {
            File file = new File(FileStorage.getStorageDirectory(), path);
            file.getParentFile().mkdirs();
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                try {
                    bos.write(json.toString().getBytes());
                    bos.flush();
                } finally {
                    bos.close();
                }
            } catch (IOException exception) {
                AppLogger.logException(exception);
                file.delete();
            }
        } catch (SecurityException | NullPointerException exception) {
            AppLogger.logException(exception);
        }
    }

    /**
     * Sends all track files through the system chooser. The body joins device maker, model, SDK
     * level, release, comma-joined profiles and clock time in milliseconds with semicolons. The
     * subject inserts the app version name and the current date and time.
     */
    private void shareFiles(ArrayList<Uri> uris) {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        int version = Build.VERSION.SDK_INT;
        String versionRelease = Build.VERSION.RELEASE;
        String profile = android.text.TextUtils.join(",", Registry.getProfileProvider().getProfiles());
        long serverTimeMillis = Clock.currentTimeMillis();

        Intent shareIntent = new Intent("android.intent.action.SEND_MULTIPLE");
        shareIntent.setType("text/xml");
        shareIntent.putExtra("android.intent.extra.EMAIL", new String[]{"beta@jezdnik.example"});
        shareIntent.putExtra("android.intent.extra.TEXT", "ANDROID;" + manufacturer + ";" + model + ";" + version + ";" + versionRelease + ";" + profile + ";" + serverTimeMillis);
        shareIntent.putExtra("android.intent.extra.SUBJECT", String.format("Jezdnik (%s) - plik trasy - " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis())), AppVersionInfo.versionName));

        // Here uris is never empty, because onShareRequest returns first when no file was written;
        // the read grant lets the chosen app open the content URIs.
        if (uris.size() > 0) {
            shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        Context context = MainApplication.getAppContext();
        // FLAG_ACTIVITY_NEW_TASK is needed to start an Activity from the application context.
        context.startActivity(Intent.createChooser(shareIntent, "Wy\u015blij plik trasy do Jezdnik").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Converts one location to a JSON object with the keys lat, lon, speed, bearing, time,
     * provider (taken from the label) and accuracy.
     */
    private static class SampleJson {

        private ILocation location;

        SampleJson(ILocation location) {
            this.location = location;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("lat", location.getLatitude());
            json.put("lon", location.getLongitude());
            json.put("speed", location.getSpeed());
            json.put("bearing", location.getBearing());
            json.put("time", location.getTime());
            json.put("provider", location.getLabel());
            json.put("accuracy", location.getAccuracy());
            return json;
        }
    }

}

/*
 * Replays a stored list of positions for the simulator in a loop, one sample per call. Subclasses
 * fill the list in prepare through addSample. nextLocation copies the current sample into one
 * shared location, records the time gap to the next sample and advances, wrapping to the start
 * after the last.
 */
package pl.lorletix.mobi.android.vwfs.services.simulator;

import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import app.logger.AppLogger;
import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;

public abstract class RouteTrack {
    private List<ILocation> samples = new ArrayList<>();
    private ILocation currentLocation = new YanosikLocation("FAKE_GPS");
    private int index = 0;
    protected long offset = 0L;
    /**
     * Gap in ms from the sample last returned to the one after it. It is 0 until nextLocation
     * runs, and returning the last sample keeps the previous value because no gap is computed
     * across the wrap.
     */
    private long timeBetweenSamples = 0;

    public abstract void prepare();

    protected void addSample(String provider, double lat, double lon, int speedRaw, int accuracyMeter, long timestamp) {
        ILocation loc = new YanosikLocation(provider);
        loc.setAccuracy(accuracyMeter);
        loc.setTime(timestamp);
        loc.setSpeed(speedRaw);
        loc.setLatitude(lat);
        loc.setLongitude(lon);
        // Samples whose speed reads back negative are dropped, so getSampleCount can be lower than
        // the number of calls.
        if (loc.getSpeed() >= 0.0f) {
            samples.add(loc);
        }
    }

    public ILocation getCurrentLocation() {
        return currentLocation;
    }

    public long getTimeBetweenSamples() {
        return timeBetweenSamples;
    }

    public ILocation nextLocation() {
        ILocation loc = samples.get(index);
        if ((index + 1) < samples.size()) {
            timeBetweenSamples = samples.get(index + 1).getTime() - loc.getTime();
            AppLogger.logDebug("TimeBetweenSamples = " + timeBetweenSamples);

        }
        currentLocation.setAccuracy(loc.getAccuracy());
        currentLocation.setSpeed(loc.getSpeed());
        currentLocation.setLatitude(loc.getLatitude());
        currentLocation.setLongitude(loc.getLongitude());
        currentLocation.setTime(loc.getTime());
        index++;
        if (index == samples.size()) {
            index = 0;
        }
        // A network-provider sample still advances the track and updates the current location, but
        // yields null instead of a copy.
        if (loc.getLabel().equals(LocationManager.NETWORK_PROVIDER)) {
            return null;
        }
        return new YanosikLocation(currentLocation);
    }

    public int getSampleCount() {
        return samples.size();
    }

}

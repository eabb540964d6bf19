/*
 * Watches whether location updates keep arriving after the screen turns off, and reports a
 * non-fatal Crashlytics exception when they stop. Location and screen events arrive through the
 * event bus subscribed in onCreateAsync and are re-posted to the base service's handler. Each
 * location adds the gap since the previous one to a rolling window of samples. A screen-off event
 * with at least 15 samples schedules one delayed check on the local handler, a screen-on event
 * cancels it, and the check compares the newest sample's time with a deadline set at screen-off.
 */
package app.screenoff;

import android.os.Handler;
import android.os.SystemClock;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.location.LocationHolder2;
import app.logging.TaggedLogger;

import eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService;

public class ScreenOffLocationReporterService extends BaseService {
    /**
     * Window size; once 30 samples are held, the oldest is dropped before each new one is added.
     */
    private final int maxSamples = 30;
    private final List<Sample> samples = new ArrayList<>(maxSamples);
    private final EventBus eventBus = new EventBus();
    private final TaggedLogger log;
    private Handler handler;
    /**
     * Holds -1 until the first location, which only sets this baseline and records no sample.
     */
    private long lastLocationTime = -1;
    private boolean screenOff;

    private static class Sample {
        private final long timestamp;
        private final long interval;

        public Sample(long timestamp, long interval) {
            this.timestamp = timestamp;
            this.interval = interval;
        }

        public long getInterval() {
            return interval;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    public ScreenOffLocationReporterService(TaggedLogger log) {
        this.log = log;
    }

    /**
     * Integer mean of the held intervals, truncated: intervals that sum to 45010 ms over 15
     * samples give 3000. Its only caller requires at least 15 samples, so the division never sees
     * zero.
     */
    private Long averageInterval() {
        Long avg = 0L;

        for (Sample sample : samples) {
            avg += sample.getInterval();
        }
        avg /= samples.size();
        return avg;
    }

    private void recordLocation(ILocation location) {
        // elapsedRealtime keeps counting during deep sleep, so gaps measured with the screen off
        // are not shortened.
        long time = SystemClock.elapsedRealtime();

        if (lastLocationTime > 0) {
            long diff = time - lastLocationTime;

            if (samples.size() >= maxSamples) {
                samples.remove(0);
            }
            Sample sample = new Sample(time, diff);
            samples.add(sample);

            log.verbose("onNewLocationEvent - new - diff:" + sample.getInterval() + " | system: " + sample.getTimestamp());
            log.verbose("onNewLocationEvent - size: " + samples.size());
        }


        lastLocationTime = time;
    }

    private void handleLocationEvent(LocationHolder2 event) {
        recordLocation(event.getLocation());
    }

    /**
     * Clears every callback on this handler, which only ever holds the single pending check.
     */
    private void removeScheduledCheck() {
        log.verbose("removeScheduledCheck");
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Clearing first means a repeated screen-off replaces the earlier check instead of adding a
     * second one.
     */
    private void scheduleLastLocationsCheck() {
        removeScheduledCheck();

        log.log2("scheduleLastLocations");

        if (samples.size() < 15) {
            log.log2("not enough samples");
            return;
        }

        Long avgLocationTime = averageInterval();
        log.log2("scheduleLastLocations - avgLocationTime: " + avgLocationTime);

        // The 1-second floor keeps the deadline and the check delay from shrinking when updates
        // come very fast.
        if (avgLocationTime < 1000L) {
            avgLocationTime = 1000L;
        }

        // a location arriving after this moment proves updates continued with the screen off
        final long deadline = SystemClock.elapsedRealtime() + avgLocationTime * 2;

        // Example: a 4000 ms average puts the deadline 8000 ms after screen-off and runs the check
        // 24000 ms after it; if the newest sample is stamped before the deadline, the exception is
        // recorded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log.log2("checking!!!! - isScreenOff: " + screenOff);

                // Skips the report if the screen is on by the time the check runs.
                if (!screenOff) {
                    return;
                }

                // Never empty here: the check is only scheduled with 15 or more samples, and
                // samples are only removed when 30 are held.
                Sample lastSample = samples.get(samples.size() - 1);

                if (deadline > lastSample.getTimestamp()) {
                    log.log2(" -------- no more locations after screen OFF!!!!! -------- ");
                    FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("NoMoreLocationsInBackground"));
                } else {
                    log.log2(" -------- there was at least one location update after screen went off -------- ");
                }
            }
        }, avgLocationTime * 6);
    }


    public void onLocationEvent(final LocationHolder2 event) {
        getHandler().post(() -> handleLocationEvent(event));
    }

    public void onScreenEvent(final ScreenEvent event) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                switch (event.getState()) {

                    case OFF:
                        screenOff = true;
                        log.log2("SCREEN OFF");
                        scheduleLastLocationsCheck();
                        break;

                    case ON:
                        screenOff = false;
                        log.log2("SCREEN ON");
                        removeScheduledCheck();
                        break;

                    case UNKNOWN:
                        //don't care
                        break;
                }
            }
        });


    }

    @Override
    protected boolean shouldRunOnUiThread() {
        return false;
    }

    @Override
    public void onCreateAsync() {
        super.onCreateAsync();
        // The no-argument Handler binds to the looper of the thread running onCreateAsync, so the
        // check runs there.
        handler = new Handler();
        eventBus
                .subscribe(LocationHolder2.class, this::onLocationEvent)
                .subscribe(ScreenEvent.class, this::onScreenEvent);

    }

    @Override
    public void onDestroyAsync() {
        // Drops the pending check and stops event delivery, so nothing fires after teardown.
        super.onDestroyAsync();
        handler.removeCallbacksAndMessages(null);
        eventBus.unsubscribeAll();
    }

    @Override
    protected String provideUniqueServiceTag() {
        return "ScreenOffLocationReporterService";
    }
}

/*
 * Decides which locations reach the LocationSink. Accurate fixes always pass and restart a 10 s
 * window, and coarse fixes pass only when no accurate fix has arrived yet or the suppressed flag
 * is set. The suppressed flag is set by either timeout or by setEnabled(false), and each accurate
 * fix clears it. All timing runs through one Handler, so every reschedule first clears what is
 * pending.
 */
package location3;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

import pl.lorletix.libraries.events.model.ILocation;

/**
 * Forwards coarse locations until the first accurate fix arrives, and again
 * once accurate fixes have stopped for {@link #DELAY_MILLIS}.
 */
public class DelayedLocationWatchdog implements LocationWatchdog {

    private static final long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(10);

    private final LocationSink listener;
    private final Handler handler = new Handler();

    private boolean hasFix;
    private boolean suppressed;

    DelayedLocationWatchdog(final LocationSink listener) {
        this.listener = listener;
    }

    @Override
    public void initialize() {
        handler.postDelayed(() -> onStartupTimeout(), DELAY_MILLIS);
    }

    private void onStartupTimeout() {
        setSuppressed(true);
    }

    @Override
    public void onCoarseLocation(final ILocation location) {
        // Example: after an accurate fix, hasFix is true and suppressed is false, so coarse fixes
        // are dropped until the follow-up timeout fires 10 s after the latest accurate fix.
        if (!hasFix || suppressed) {
            listener.onLocationUpdate(location);
        }
    }

    @Override
    public void onAccurateLocation(final ILocation location) {
        hasFix = true;
        setSuppressed(false);

        // Drops the pending startup or earlier follow-up timeout, so only the latest accurate fix
        // starts the window.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> onFollowUpTimeout(), DELAY_MILLIS);

        listener.onLocationUpdate(location);
    }

    private void setSuppressed(final boolean suppressed) {
        this.suppressed = suppressed;
    }

    private void onFollowUpTimeout() {
        setSuppressed(true);
    }

    @Override
    public void uninitialize() {
        // Removes any pending timeout so no callback runs after teardown.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Disabling sets suppressed, which lets coarse fixes through again. Enabling clears it.
        setSuppressed(!enabled);
    }
}

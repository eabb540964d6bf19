/*
 * Calls the listener every intervalMs milliseconds on the Handler of the constructing thread. It
 * keeps rescheduling itself until stop clears the flag and removes the pending task.
 */
package app.timer;

import android.os.Handler;

public class PeriodicTicker implements Ticker {
    private final int intervalMs;
    private final Handler handler;
    private TickListener callback;
    private boolean running = false;

    public PeriodicTicker(int intervalMs) {
        this.intervalMs = intervalMs;
        handler = new Handler();
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        running = false;
    }

    @Override
    public void setListener(TickListener callback) {
        this.callback = callback;
    }

    @Override
    public void init() {
        // The first tick comes one interval after init, not right away.
        handler.postDelayed(new PeriodicTickTask(), intervalMs);
        running = true;
    }

    private class PeriodicTickTask implements Runnable {
        @Override
        public void run() {
            if (callback != null) {
                callback.onTick(intervalMs);
            }
            // stop also removes the task that is already queued, so clearing the flag alone is not
            // what ends the chain.
            if (running) {
                handler.postDelayed(this, intervalMs);
            }
        }
    }
}

package app.time;

import time.Clock;

public class SystemTimeSource implements TimeSource {
    private final Object lock = new Object();

    public long getTime() {
        synchronized (this.lock) {
            // Uses Clock while its synced flag is set; otherwise falls back to the system wall
            // clock.
            if (Clock.synced) {
                return Clock.currentTimeMillis();
            }
            return System.currentTimeMillis();
        }
    }
}

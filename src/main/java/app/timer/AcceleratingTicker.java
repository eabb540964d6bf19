/*
 * Fires onTick on a Handler every step milliseconds and adds step to a running count before each
 * call. getCount therefore gives the ticked milliseconds since init. init and stop both reset the
 * count to zero.
 */
package app.timer;

import android.os.Handler;

public class AcceleratingTicker implements CountingTicker {
    private final int step;
    private final Handler handler;
    private final int maxDelay = 10000;
    private TickListener listener;
    private int count = 0;
    private boolean running = false;

    public AcceleratingTicker(int step) {
        this.step = step;
        // The Handler is bound to the looper of the constructing thread, so the ticker must be
        // built on a thread that has a looper.
        handler = new Handler();
    }

    @Override
    public void stop() {
        count = 0;
        handler.removeCallbacksAndMessages(null);
        running = false;
    }

    @Override
    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void init() {
        count = 0;
        handler.postDelayed(new AcceleratingTickTask(), step);
        running = true;
    }

    private class AcceleratingTickTask implements Runnable {
        @Override
        public void run() {
            if (listener != null) {
                // The count grows only while a listener is set. For example, with a step of 500
                // and a listener present, three ticks give a count of 1500.
                count += step;
                listener.onTick(step);
            }
            if (running) {
                handler.postDelayed(this, step);
            }
        }
    }
}

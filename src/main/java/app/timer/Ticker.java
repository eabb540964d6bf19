package app.timer;

/**
 * Repeating timer started by init and ended by stop; both implementations pass the tick interval
 * in milliseconds to onTick.
 */
public interface Ticker {
    interface TickListener {
        void onTick(int intervalMs);
    }

    void stop();
    void setListener(TickListener listener);
    void init();
}

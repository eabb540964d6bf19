package app.timer;

/**
 * Repeating timer started by init and ended by stop; both implementations pass the tick interval
 * in milliseconds to onTick2.
 */
public interface Ticker {
    interface TickListener {
        void onTick2(int count);
    }

    void stop();
    void setListener(TickListener listener);
    void init();
}

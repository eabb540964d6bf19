package timeout;

/**
 * Asks for the screen to stay on for the given number of milliseconds.
 */
public class TimeoutEvent {
    private final long timeout;

    public TimeoutEvent(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }
}

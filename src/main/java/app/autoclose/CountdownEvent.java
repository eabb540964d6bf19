/*
 * Carries the seconds left before auto-close, or -1 once the close is cancelled.
 */
package app.autoclose;

public class CountdownEvent {
    private int seconds;

    public CountdownEvent(final int seconds) {
        this.seconds = seconds;
    }

    public int getSeconds() {
        return seconds;
    }
}

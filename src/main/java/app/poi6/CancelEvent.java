/*
 * An immutable countdown update carrying the remaining seconds and a message; the countdown is
 * active only while seconds are positive.
 */
package app.poi6;

public class CancelEvent {

    private final String message;
    private final boolean active;
    private final int seconds;

    public CancelEvent(final int seconds, final String message) {
        // Zero or negative seconds mark the event inactive, which controllers treat as close.
        active = seconds > 0;
        this.seconds = seconds;
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public int getSeconds() {
        return this.seconds;
    }

    public boolean isActive() {
        return this.active;
    }
}

/*
 * Immutable event that carries whether the screen turned on, turned off, or is in an unknown
 * state.
 */
package app.screenoff;

public class ScreenEvent {
    public enum ScreenState {ON, OFF, UNKNOWN}

    private final ScreenState state;

    public ScreenEvent(ScreenState state) {
        this.state = state;
    }

    public ScreenState getState() {
        return state;
    }
}

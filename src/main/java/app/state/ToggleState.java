/*
 * Immutable holder of a single enabled flag, fixed at construction and read through getEnabled.
 */
package app.state;

public class ToggleState {
    private final boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }
}

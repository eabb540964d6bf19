/*
 * Wraps one boolean set at construction and exposes it read-only.
 */
package app.model3;

public class BooleanHolder {

    private boolean enabled;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}

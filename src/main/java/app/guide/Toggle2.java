/*
 * Wraps one boolean flag that is fixed when the object is constructed.
 */
package app.guide;

public class Toggle2 {

    private boolean enabled;

    public Toggle2(boolean enabled) {
        this.enabled = enabled;
    }
}

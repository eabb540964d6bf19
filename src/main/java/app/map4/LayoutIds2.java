package app.map4;

/**
 * IDs for the layouts.
 */
public final class LayoutIds2 {
    /**
     * Compile-time constant: callers inline this value, so a change reaches them only when they
     * are recompiled.
     */
    public static final int layoutId = 2130903040;
}

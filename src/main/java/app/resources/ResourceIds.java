package app.resources;

/**
 * Compile-time constant, so callers compile with the value inlined.
 */
public final class ResourceIds {
    // Raw Android resource id.
    public static final int resourceId = 2131951895;

}

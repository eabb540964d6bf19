package app.permission;

/**
 * Maps each permission result to the case index used when switching over it
 */
public final class PermissionResultSwitchMap {

    /**
     * Sized by the enum's values so every ordinal fits; unlisted constants stay 0.
     */
    public static final int[] SWITCH_MAP = new int[PermissionResult.values().length];

    static {
        SWITCH_MAP[PermissionResult.GRANTED.ordinal()] = 1;
        SWITCH_MAP[PermissionResult.DENIED.ordinal()] = 2;
        SWITCH_MAP[PermissionResult.DENIED_AND_DISABLED.ordinal()] = 3;
    }

}

/*
 * ENABLED is set to 1 in a static block; enabled and item both equal BR.data.
 */
package app.resources2;

public class DefaultFlags {
    public static final int ENABLED;
    public static final int enabled = BR.data;
    public static final int item = BR.data;

    static {
        ENABLED = 1;
    }
}

package app.resources2;

/**
 * Data binding variable ids. Every binding in the app has a single variable and its setVariable
 * checks id 1 (DefaultFlags.ENABLED), so each variable name stands for that id.
 */
public class BR {
    public static final int _all = 0;
    public static final int data = 1;
}

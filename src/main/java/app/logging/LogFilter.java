package app.logging;

/**
 * Decides whether a logger passes its calls on.
 */
public interface LogFilter {
    boolean isEnabled();
}

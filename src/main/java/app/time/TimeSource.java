/*
 * A single method returning the current time as a long; the shown implementation returns
 * milliseconds.
 */
package app.time;

public interface TimeSource {
    long getTime();
}

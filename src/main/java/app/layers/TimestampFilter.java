/*
 * Declares a predicate deciding whether a timestamp passes, typed by the filtered layer item kind.
 */
package app.layers;

public interface TimestampFilter<T extends MapLayerItem> {
    boolean accept(long timestamp);
}

/*
 * Marker type with no fields of its own; its protected constructor passes a null builder to
 * MapMarker.
 */
package app.layers;

public class EmptyMapItem extends MapMarker {
    protected EmptyMapItem() {
        super(null);
    }
}

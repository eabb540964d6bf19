/*
 * Groups a list of markers with one anchor marker; the constructor copies the passed items into
 * its own list, and getItems hands back that list itself.
 */
package app.poi2;

import annotation.Marker;

import java.util.ArrayList;
import java.util.List;

public class PoiBatch {
    private final List<Marker> items = new ArrayList<>();
    private final Marker anchor;

    public PoiBatch(List<Marker> items, Marker anchor) {
        this.items.addAll(items);
        this.anchor = anchor;
    }

    public List<Marker> getItems() {
        return items;
    }

    public Marker getAnchor() {
        return anchor;
    }
}

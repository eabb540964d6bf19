package app.layers2;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps boundable items and finds the ones whose bounds meet a rectangle.
 */
public class SpatialIndex<T extends Boundable> {
    private final List<T> items = new ArrayList<>();

    public void insert(T item) {
        items.add(item);
    }

    public void search(List<? super T> found, FloatRect bounds) {
        for (T item : items) {
            if (FloatRect.intersects(item.getBounds(), bounds)) found.add(item);
        }
    }

    public int size() {
        return items.size();
    }
}

/*
 * Handles map items of exactly one class, taken from the subclass's generic type argument at
 * construction. LayerHolder calls matches and then onHandle on the first handler that fits.
 */
package app.layers;

import android.annotation.SuppressLint;

import java.lang.reflect.ParameterizedType;

/**
 * A subclass must name a concrete class as its type argument directly, for example
 * TypedLayerHandler<LineItem>; otherwise the cast in the constructor fails.
 */
public abstract class TypedLayerHandler<T extends MapLayerItem> {
    private Class<T> itemClass;

    public TypedLayerHandler() {
        // The handled item class is the subclass's generic type argument.
        itemClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void onHandle(T item);

    /**
     * Combines matches and onHandle; returns whether the item was handled.
     */
    @SuppressLint("unchecked")
    public boolean handle(MapLayerItem item) {
        if (item.getClass() == itemClass) {
            onHandle((T) item);
            return true;
        }
        return false;
    }

    /**
     * An item whose class is a subclass of the handled class does not match.
     */
    public boolean matches(MapLayerItem item) {
        return item.getClass() == itemClass;
    }
}

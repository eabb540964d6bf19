/*
 * Hands each dispatched value to registered TimestampFilter listeners in registration order. A
 * value stops at the first listener that accepts it.
 */
package app.layers;

import java.util.ArrayList;
import java.util.List;

public class LayerEventDispatcher {

    private final List<TimestampFilter> listeners = new ArrayList<>();

    public void addListener(TimestampFilter listener) {
        listeners.add(listener);
    }

    /**
     * Stops at the first listener returning true, so at most one listener handles a given value;
     * listeners registered later only see values that earlier ones declined.
     */
    public void dispatch(long timestamp) {
        for (TimestampFilter listener : listeners) {
            if (listener.accept(timestamp)) {
                break;
            }
        }
    }
}

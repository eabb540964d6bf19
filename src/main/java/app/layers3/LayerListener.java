/*
 * Callback that receives the filtered layer set, or a notice that a request produced none.
 */
package app.layers3;

import app.layers2.Boundable;

import java.util.Set;

public interface LayerListener {
    void onLayersReady(Set<Boundable> layers);
    void onLayersError();
}

/*
 * Receives the set of objects MapLayerProvider forwards from each completed layer load.
 */
package maplayer;

import java.util.Set;

import app.layers2.Boundable;

public interface ObjectsListener {

    void onObjectsLoaded(Set<Boundable> objects);
}

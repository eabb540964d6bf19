/*
 * Contract for switching style mode, road label alignment, and receiving the map of type K.
 */
package app.map.style;

import mode.MapMode;

public interface MapStyleListener<K> {

    void setMode(MapMode newMode, Boolean trigger);

    void setViewportLabels(boolean viewportMode);

    void setMap(K map);
}

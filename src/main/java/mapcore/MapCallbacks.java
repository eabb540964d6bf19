package mapcore;

import map.core.MapEventListener;
import map.events.MapEventDispatcher;

/**
 * Implemented by the fragment that hosts the map: hands out the dispatcher of the map's events and
 * the listener that owns the map's state.
 */
public interface MapCallbacks {

    MapEventDispatcher getMapCallbacks();

    MapEventListener getMapStateOwner();
}

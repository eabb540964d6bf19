package navigation.map

import app.lifecycle.Lifecycle
import map.events.MapEventDispatcher

/**
 * A map controller with a setup/teardown lifecycle that reaches the map through its event
 * dispatcher.
 */
abstract class MapEventController(protected val mapCallbacks: MapEventDispatcher) : Lifecycle {

    fun eventDispatcher(): MapEventDispatcher = mapCallbacks
}

/*
 * Resets the map's left padding to 0 whenever map readiness changes, listening to the dispatcher
 * only between onStart and onStop.
 */
package app.map4

import map.events.MapEventDispatcher

/**
 * Fragment implementing MapEventDispatcher.StateListener to handle map readiness and padding.
 */
class MapCallbackFragment : MapBaseFragment(), MapEventDispatcher.StateListener {

    /**
     * The ready flag is not read, so both true and false reset the padding.
     */
    override fun onReadyChanged(ready: Boolean) {
        mapController?.paddingController?.setPaddingLeft(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onStart() {
        super.onStart()
        mapCallbacks?.addStateListener(this)
    }

    override fun onStop() {
        super.onStop()
        mapCallbacks?.removeStateListener(this)
    }
}

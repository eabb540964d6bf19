package app.map4

import android.os.Handler
import eventbus.EventBus
import app.maps.model.Setting
import map.events.MapEventDispatcher
import navigation.map.MapEventController

/**
 * Controls map padding based on left panel and bottom sheet state.
 */
class MapPaddingController(
    mapCallbacks: MapEventDispatcher
) : MapEventController(mapCallbacks) {

    /**
     * Holds the priority of the last Setting event; 0 until one arrives.
     */
    private var bottomSheetState = 0
    private var paddingLeft = 0
    private var paddingTop = 0
    private var paddingRight = 0
    private var paddingBottom = 0
    private val handler = Handler()
    private val eventBus: EventBus by lazy { EventBus() }

    private fun updateSheetState(setting: Setting) {
        // Reads the priority field of the Setting.
        bottomSheetState = setting.priority
    }

    /**
     * Passes the padding to the map and re-applies its layout while the last received state is 2.
     */
    private fun applyPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // No effect while the map controller is null.
        eventDispatcher().mapController?.setPadding(left, top, right, bottom)
        if (bottomSheetState == 2) {
            eventDispatcher().mapController?.applyLayout()
        }
    }

    /**
     * Applies padding to the map with a new top padding.
     * @param top Top padding in pixels.
     */
    fun setPaddingTop(top: Int) {
        // The new value goes to the map before it is stored; the other sides come from the stored
        // fields.
        applyPadding(paddingLeft, top, paddingRight, paddingBottom)
        paddingTop = top
    }

    /**
     * Applies padding to the map with a new right padding.
     * @param right Right padding in pixels.
     */
    fun setPaddingRight(right: Int) {
        applyPadding(paddingLeft, paddingTop, right, paddingBottom)
        paddingRight = right
    }

    /**
     * Applies padding to the map with a new left padding.
     * @param left Left padding in pixels.
     */
    fun setPaddingLeft(left: Int) {
        applyPadding(left, paddingTop, paddingRight, paddingBottom)
        paddingLeft = left
    }

    fun setPaddingBottom(bottom: Int) {
        applyPadding(paddingLeft, paddingTop, paddingRight, bottom)
        paddingBottom = bottom
    }

    /**
     * Padding set before this subscription uses the initial state 0, so applyLayout is not called.
     */
    override fun initialize() {
        eventBus.subscribe(
            Setting::class.java,
            false
        ) { setting -> updateSheetState(setting) }
    }

    override fun uninitialize() {
        eventBus.clear()
        // Drops any callbacks still queued on this handler.
        handler.removeCallbacksAndMessages(null)
    }
}

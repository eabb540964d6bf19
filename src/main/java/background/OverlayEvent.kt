/*
 * Request to show or hide the floating overlay, handled by BackgroundAlertsService.
 */
package background

class OverlayEvent(val action: OverlayAction) {

    enum class OverlayAction {
        SHOW,
        HIDE,
    }
}

/*
 * Posts a TimeValue on the event bus when the handled text element is an alternative-route popup
 * or the alternative route itself.
 */
package app.layers

import eventbus.EventBus2
import app.model2.TimeValue
import map.NaviElementModel

class PopupAlternativeHandler : TypedLayerHandler<TypedTextElement?>() {
    /**
     * Five matching types: the four popup corners plus ROUTE_ALTERNATIVE.
     */
    private val alternativePositions = arrayOf(NaviElementModel.ElementType.TIME_POPUP_ALTERNATIVE_BOTTOM_LEFT,
            NaviElementModel.ElementType.TIME_POPUP_ALTERNATIVE_TOP_LEFT,
            NaviElementModel.ElementType.TIME_POPUP_ALTERNATIVE_TOP_RIGHT,
            NaviElementModel.ElementType.TIME_POPUP_ALTERNATIVE_BOTTOM_RIGHT,
            NaviElementModel.ElementType.ROUTE_ALTERNATIVE);

    override fun onHandle(element: TypedTextElement?) {
        // Null elements and elements of any other type are ignored, so nothing is posted.
        if (element != null && alternativePositions.contains(element.type)) {
            EventBus2.post(TimeValue(element.timeMillis))
        }
    }
}

/*
 * Builds map markers for navigation overlays such as route endpoints, waypoints and travel-time
 * popups. buildItem first fills a TypedTextElement builder with the element's position, type,
 * label and route id. Endpoint and other non-popup types return straight from that builder. Popup
 * and waypoint types inflate a layout, show one corner pointer according to the type, fill in text
 * and an optional extra icon, and attach the view as the marker icon. The provider loads nothing
 * itself, matches no existing items and accepts no line filters.
 */
package app.map.elements

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.layers.LineMapItem
import app.layers.MapMarker
import app.layers.TypedTextElement
import app.resources.ColorRes2
import app.resources.IconRes
import app.resources.ViewIds
import app.ui.helpers.setVisible
import map.NaviElementModel
import map.NaviElementModel.ElementType

class NaviElementsProvider(arID: Int, context: Context) :
    BaseElementsProvider<NaviElementModel>(arID, context) {
    override fun loadObjects(): List<NaviElementModel> {
        return ArrayList()
    }

    override fun buildItem(element: NaviElementModel): MapMarker? {
        // Both endpoints share one icon and every other type gets 0 here; for popups and waypoints
        // the inflated view is attached as the icon further down.
        val imageID: Int =  when (element.type) {
            ElementType.START_ICON -> {
                IconRes.routeEndpoint
            }
            ElementType.END_ICON -> {
                IconRes.routeEndpoint
            }
            else -> {
                0
            }
        }

        val builder = TypedTextElement.Builder()
            .setSize(imageID)
            .setId(nextId())
            .setLocation(element.coordinates).withType(element.type)
            .withLabel(element.additionalText).withTimeMillis(element.routeID)

        // The pair's first value is inflated as the layout and its second is passed to
        // ElementViews.createView; plain TIME_POPUP and WAYPOINT pass false, and all corner
        // variants pass true.
        val popupLayout = when (element.type) {
            ElementType.TIME_POPUP ->  {
                Pair(ColorRes2.timePopup, false)
            }
            ElementType.TIME_POPUP_TOP_LEFT ->  {
                Pair(ColorRes2.timePopup, true)
            }
            ElementType.TIME_POPUP_TOP_RIGHT ->  {
                Pair(ColorRes2.timePopup, true)
            }
            ElementType.TIME_POPUP_BOTTOM_LEFT ->  {
                Pair(ColorRes2.timePopup, true)
            }
            ElementType.TIME_POPUP_BOTTOM_RIGHT ->  {
                Pair(ColorRes2.timePopup, true)
            }
            ElementType.TIME_POPUP_ALTERNATIVE_TOP_LEFT ->  {
                Pair(ColorRes2.timePopupAlternative, true)
            }
            ElementType.TIME_POPUP_ALTERNATIVE_TOP_RIGHT ->  {
                Pair(ColorRes2.timePopupAlternative, true)
            }
            ElementType.TIME_POPUP_ALTERNATIVE_BOTTOM_LEFT ->  {
                Pair(ColorRes2.timePopupAlternative, true)
            }
            ElementType.TIME_POPUP_ALTERNATIVE_BOTTOM_RIGHT ->  {
                Pair(ColorRes2.timePopupAlternative, true)
            }
            ElementType.WAYPOINT -> Pair(ColorRes2.waypoint, false)
            else -> return builder.build()
        }
        val layoutRes = popupLayout.first
        val pictureMarker = popupLayout.second
        val view = LayoutInflater.from(context.applicationContext).apply {
            // the factory is read but not used
            factory
        }.inflate(layoutRes, null)

        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)

        // The waypoint layout is not searched for a main text view, so the later text assignment
        // skips it.
        val textView: TextView? = when(element.type) {
            ElementType.WAYPOINT -> null
            else -> view.findViewById<TextView>(ViewIds.text)
        }

        val topLeft = view.findViewById<View>(ViewIds.topLeft)
        val bottomLeft = view.findViewById<View>(ViewIds.bottomLeft)
        val topRight = view.findViewById<View>(ViewIds.topRight)
        val bottomRight = view.findViewById<View>(ViewIds.bottomRight)
        val additionalContainer = view.findViewById<View>(ViewIds.additionalContainer)
        val additionalTextView = view.findViewById<TextView>(ViewIds.additionalText)
        val additionalImageView = view.findViewById<ImageView>(ViewIds.additionalIcon)
        // When there is no additional icon, the container keeps whatever visibility the layout
        // gives it and the additional text is not set.
        if (element.additionalIcon != null) {
            additionalContainer.setVisible(true)
            additionalTextView.text = element.additionalText
            additionalImageView.setImageResource(element.additionalIcon!!)
        }
        // Exactly one corner view is shown so the popup's pointer sits at the matching corner; for
        // example TIME_POPUP_ALTERNATIVE_TOP_RIGHT shows only topRight. TIME_POPUP shares the
        // bottom-right case, and WAYPOINT changes no corner.
        when(element.type) {
            ElementType.TIME_POPUP_TOP_LEFT, ElementType.TIME_POPUP_ALTERNATIVE_TOP_LEFT -> {
                topLeft.setVisible(true)
                bottomRight.setVisible(false)
                bottomLeft.setVisible(false)
                topRight.setVisible(false)
            }
            ElementType.TIME_POPUP_TOP_RIGHT, ElementType.TIME_POPUP_ALTERNATIVE_TOP_RIGHT -> {
                topLeft.setVisible(false)
                bottomRight.setVisible(false)
                bottomLeft.setVisible(false)
                topRight.setVisible(true)
            }
            ElementType.TIME_POPUP_BOTTOM_LEFT, ElementType.TIME_POPUP_ALTERNATIVE_BOTTOM_LEFT -> {
                topLeft.setVisible(false)
                bottomRight.setVisible(false)
                bottomLeft.setVisible(true)
                topRight.setVisible(false)
            }
            ElementType.TIME_POPUP, ElementType.TIME_POPUP_BOTTOM_RIGHT, ElementType.TIME_POPUP_ALTERNATIVE_BOTTOM_RIGHT -> {
                topLeft.setVisible(false)
                bottomRight.setVisible(true)
                bottomLeft.setVisible(false)
                topRight.setVisible(false)
            }
            else -> {}
        }
        textView?.text = element.text
        // The text goes both into the view and onto the builder, so the marker carries it
        // alongside the rendered icon.
        return builder.setIcon(
            ElementViews.createView(view, pictureMarker)
        ).withText(element.text).build()
    }

    override fun acceptsFilter(item: LineMapItem?, element: NaviElementModel?): Boolean {
        return false
    }

    /**
     * Always false, so no existing marker is ever paired with a new element.
     */
    override fun matchesItem(item: MapMarker, element: NaviElementModel?): Boolean {
        return false
    }

    override fun getProviderName(): String {
        return "NaviElementsProvider"
    }

}

/*
 * Converts navigation map model elements into map items: route shapes become solid or dashed line
 * items, and icon or description elements become markers. createRoutes reads the route width scale
 * from the theme and passes it to buildLineLayer. buildLineLayer creates a hidden FlaggedElement
 * builder with colour, dash pattern, round joins and a zoom-interpolated width. buildItem handles
 * map.IconElement and map.DescriptionElement by building app.layers.IconElement markers, and every
 * other element type yields null.
 */
package app.map.elements

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import app.layers.FlaggedElement
import app.layers.IconElement
import app.layers.IconStyle
import app.layers.LineMapItem
import app.layers.MapMarker
import app.resources.ColorRes2
import app.resources.ResourceIds
import app.resources.StyleableIds
import app.resources.ViewIds
import com.mapbox.mapboxsdk.style.expressions.Expression
import android.view.LayoutInflater
import com.mapbox.mapboxsdk.style.layers.PropertyFactory

class NaviExtraElementProvider(pipelineId: Int, context: Context) :
    BaseElementsProvider<map.BaseElement>(pipelineId, context) {

    /**
     * Each call takes a new id, so a two-colour route uses two ids. The width grows exponentially
     * (base 1.5) between zoom stops. With a scale of 1 it is 3 at zoom 4, 6 at zoom 13 and 18 at
     * zoom 22, and a scale of 2 doubles each value.
     */
    private fun buildLineLayer(routeLineWidth: Float, color: Int, pattern: Array<Float>): FlaggedElement.Builder {
        val builder = FlaggedElement.Builder()
        builder.setId(nextId())
        builder.setVisible(false)
        builder.setLayers(arrayOf(
            PropertyFactory.lineColor(color),
            PropertyFactory.lineDasharray(pattern),
            PropertyFactory.lineJoin("round"),
            PropertyFactory.lineWidth(
                Expression.interpolate(
                    Expression.exponential(1.5f),
                    Expression.zoom(),
                    Expression.stop(
                        4f,
                        3f * routeLineWidth
                    ),
                    Expression.stop(10f, 4f * routeLineWidth),
                    Expression.stop(13f, 6f * routeLineWidth),
                    Expression.stop(16f, 10f * routeLineWidth),
                    Expression.stop(19f, 14f * routeLineWidth),
                    Expression.stop(22f, routeLineWidth * 18f)
                )
            )
        ))
        return builder
    }

    override fun createRoutes(element: map.BaseElement?): Array<LineMapItem>? {
        if (element !is map.ShapeElement) {
            return null
        }

        // The typed array is recycled right after reading the single value, and a theme without
        // routeLineScale gives a scale of 1.
        val typedArray = context.obtainStyledAttributes(
            ResourceIds.resourceId, StyleableIds.navigationMapRoute)
        val routeLineWidth = typedArray.getFloat(StyleableIds.routeLineScale, 1f)
        typedArray.recycle()

        // Only the first two colours are read and any further colours are ignored; with no colours
        // the route gets no lines.
        return when (element.colors.size) {
            0 -> { arrayOf() }
            1 -> {
                // A dash of 1 with a gap of 0 draws one continuous line in the single colour.
                arrayOf(buildLineLayer(routeLineWidth, element.colors[0], arrayOf(1.0f, 0.0f))
                    .withFlagged(element.enabled).setLocations(element.coordinates).build())
            }
            else -> {
                // Both layers share the same coordinates and flag, so their differing dash
                // patterns lay the two colours over one path.
                arrayOf(buildLineLayer(routeLineWidth, element.colors[0], arrayOf(0.0f, 1.0f, 1.0f))
                    .withFlagged(element.enabled).setLocations(element.coordinates).build(),
                    buildLineLayer(routeLineWidth, element.colors[1], arrayOf(1.0f, 1.0f))
                        .withFlagged(element.enabled).setLocations(element.coordinates).build())
            }

        }
    }

    override fun loadObjects(): List<map.BaseElement> {
        return ArrayList()
    }

    override fun buildItem(element: map.BaseElement?): MapMarker? {
        when(element) {
            is map.IconElement -> {
                return IconElement.Builder().setId(nextId())
                    .apply { style = IconStyle.ICON; selected = element.enabled }
                    .setLocation(element.coordinates)
                    .setSize(element.iconRes)
                    .setDefaultSize(element.iconRes)
                    .setVisible(false).build()
            }
            is map.DescriptionElement -> {
                val builder = IconElement.Builder()
                builder.setId(nextId())
                builder.selected = element.enabled
                builder.style = IconStyle.CLOUD
                builder.count = element.iconRes
                builder.caption = element.description
                builder.setLocation(element.coordinates)
                builder.setVisible(false)
                // colorRes is inflated as a layout resource.
                val view = LayoutInflater.from(context).inflate(element.colorRes, null)
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)

                if (element.colorRes == ColorRes2.twoLineCloud) {
                    // The description is split at "|", so "12 min|5 km" fills both lines. Without
                    // a "|" the second line is empty, and any parts after the second are dropped.
                    val strings =
                        element.description.split("|")
                    val firstLineView = view.findViewById<TextView>(ViewIds.firstLine)
                    firstLineView.text = strings.getOrNull(0) ?: ""
                    val secondLineView = view.findViewById<TextView>(ViewIds.secondLine)
                    secondLineView.text = strings.getOrNull(1) ?: ""
                }

                return builder.setIcon(
                    ElementViews.createView(view, true)
                ).build()
            }
            else -> {
                return null
            }
        }
    }

    override fun acceptsFilter(item: LineMapItem?, element: map.BaseElement?): Boolean {
        return false
    }

    override fun matchesItem(item: MapMarker?, element: map.BaseElement?): Boolean {
        return false
    }

    override fun getProviderName(): String {
        return "NaviExtraElementProvider"
    }

}

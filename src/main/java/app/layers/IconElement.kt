/*
 * Map marker whose style, selected flag, count and caption are copied once from a mutable Builder
 * at construction.
 */
package app.layers

class IconElement private constructor(builder: Builder) : MapMarker(builder) {
    val style: IconStyle = builder.style
    private val selected: Boolean = builder.selected
    private val count: Int = builder.count
    private val caption: String = builder.caption

    override fun getTitle(): String {
        // The title joins style, caption and count; for example, ICON, "Fuel" and 3 give "ICON -
        // Fuel - 3".
        return "$style - $caption - $count"
    }

    class Builder : MapMarkerBuilder<Builder>() {
        var style = IconStyle.ICON
        var selected = false
        var count = 0
        var caption = ""

        fun build(): IconElement {
            return IconElement(this)
        }
    }
}

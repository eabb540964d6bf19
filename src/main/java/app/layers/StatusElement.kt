/*
 * Marker with a mode, a label and an enabled flag; its title joins the mode and the label.
 */
package app.layers

class StatusElement protected constructor() : MapMarker(null) {
    val mode: CloudStyle? = null
    private val label: String? = null
    private val enabled: Boolean = false

    override fun getTitle(): String {
        // String.valueOf prints "null" when mode is null.
        return java.lang.String.valueOf(mode) + " - " + label
    }

    val isEnabled: Boolean
        get() = enabled
}

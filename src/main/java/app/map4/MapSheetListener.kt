/*
 * A single callback that tells an implementer to show or hide a sheet.
 */
package app.map4

interface MapSheetListener {
    fun setSheetVisible(visible: Boolean)
}

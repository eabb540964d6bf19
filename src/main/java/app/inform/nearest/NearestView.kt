/*
 * Lists the display operations the nearest presenter drives: visibility, distance text, arrow
 * bearing and image.
 */
package app.inform.nearest

interface NearestView {
    fun setVisible(visible: Boolean)
    fun setDistance(distance: String)
    fun setArrowDirection(direction: Int)
    fun setImage(image: Int)
}

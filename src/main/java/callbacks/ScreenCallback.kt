/*
 * Callback contract that pairs the show and hide operations of a screen.
 */
package callbacks

interface ScreenCallback {
    fun show()
    fun hide()
}

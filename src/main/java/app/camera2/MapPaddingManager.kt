/*
 * Holds map view padding; getPadding returns it as a DoubleArray.
 */
package app.camera2

interface MapPaddingManager {

    fun getPadding(): DoubleArray

    fun setPadding(top: Int, bottom: Int, left: Int, right: Int)

    fun release()

    fun reset()
}

/*
 * Enumerates two icon styles, ICON and CLOUD, each with an integer code.
 */
package app.layers

enum class IconStyle constructor(val code: Int) {
    ICON(0),
    CLOUD(1)
}

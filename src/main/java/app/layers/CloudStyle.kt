/*
 * Enumerates two styles, CLOUD and ICON, each carrying an integer code.
 */
package app.layers

enum class CloudStyle constructor(val code: Int) {
    CLOUD(0),
    ICON(1)
}

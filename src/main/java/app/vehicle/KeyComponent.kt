/*
 * Key actions a screen calls, with requests made between initialize and uninitialize.
 */
package app.vehicle

interface KeyComponent {
    fun requestKey()
    fun initialize()
    fun uninitialize()
}

/*
 * Common contract for location sources: an init and uninit lifecycle, an availability check, a
 * type tag, and a listener for fixes, coarse fixes, enable changes, staleness and timeouts.
 */
package location2

import android.location.Location

interface LocationProvider {

    val TAG: String

    val type: ProviderType
    val listener: ProviderListener

    fun init()

    /**
     * Defaults to cancelling the watchdog; pass false to keep a pending one alive.
     */
    fun uninit(cancelWatchdog: Boolean = true)

    fun isAvailable(): Boolean

    fun canAutoSwitch(): Boolean = true

    fun canCreateWatchdog(): Boolean = true

    enum class ProviderType {
        GOOGLE,
        ANDROID,
        PASSIVE,
        MOCK
    }

    interface ProviderListener {

        fun onNewLocation(newLocation: Location)

        fun onCoarseLocation(newLocation: Location)

        fun onProviderEnabledChanged(enabled: Boolean)

        fun onLocationStale()

        fun onWatchdogTimeout()
    }
}

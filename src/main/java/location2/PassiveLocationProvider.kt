/*
 * Listens on the platform passive provider, using the GPS time and distance limits from
 * LocationConf. Its fixes are treated as accurate, so each one restarts the base watchdog and
 * reaches listener.onNewLocation, and enable changes pass through to the listener. It opts out of
 * auto-switching but keeps the watchdog, and uninit removes its single listener.
 */
package location2

import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import app.logging.TaggedLogger
import pl.lorletix.mobi.android.vwfs.services.location.provider.newest.LocationConf

class PassiveLocationProvider(
        logger: TaggedLogger,
        locationManager: LocationManager,
        override val listener: LocationProvider.ProviderListener
) : AbstractLocationProvider(logger, locationManager) {

    /**
     * Unlike the mock provider, the watchdog stays enabled here, so 25 seconds without a passive
     * fix still calls onWatchdogTimeout.
     */
    override fun canAutoSwitch() = false

    override val TAG: String = "PassiveLocationProvider"
    override val type: LocationProvider.ProviderType = LocationProvider.ProviderType.PASSIVE

    private val passiveListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            onNewAccurateLocation(location)
        }

        override fun onProviderDisabled(provider: String) {
            listener.onProviderEnabledChanged(false)
        }

        override fun onProviderEnabled(provider: String) {
            listener.onProviderEnabledChanged(true)
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
            logger.log("$provider status: $status")
        }
    }

    @SuppressLint("MissingPermission")
    override fun init() {
        super.init()
        val conf = LocationConf
        logger.log("init - requestLocationUpdates - PASSIVE_PROVIDER")
        locationManager.requestLocationUpdates(
                LocationManager.PASSIVE_PROVIDER,
                conf.GPS_MIN_TIME,
                conf.GPS_MIN_DISTANCE, passiveListener)
    }

    override fun isAvailable(): Boolean {
        val availableProviders = locationManager.allProviders
        // A null provider list counts as unavailable, and unlike AndroidLocationProvider nothing
        // is recorded in Crashlytics.
        return availableProviders?.contains(LocationManager.PASSIVE_PROVIDER) ?: false
    }

    override fun uninit(cancelWatchdog: Boolean) {
        super.uninit(cancelWatchdog)
        locationManager.removeUpdates(passiveListener)
    }
}

/*
 * Location provider built on the platform LocationManager. init requests GPS updates, whose fixes
 * go through onNewAccurateLocation and so reset the watchdog. It also requests network updates,
 * which reach the listener only as coarse locations. GPS enable and disable events are passed to
 * the listener, while network ones are only logged. A missing network provider is recorded in
 * Crashlytics instead of failing init, and uninit removes both listeners.
 */
package location2

import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.logging.TaggedLogger
import pl.lorletix.mobi.android.vwfs.services.location.provider.newest.LocationConf

class AndroidLocationProvider(
        logger: TaggedLogger,
        locationManager: LocationManager,
        override val listener: LocationProvider.ProviderListener
) : AbstractLocationProvider(logger, locationManager) {

    override val TAG: String = "AndroidLocationProvider"
    override val type: LocationProvider.ProviderType = LocationProvider.ProviderType.ANDROID

    /**
     * GPS fixes count as accurate, so they restart the base watchdog before listener.onNewLocation
     * is called.
     */
    private val gpsListener = object : LocationListener {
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

    /**
     * Network fixes bypass onNewAccurateLocation, so they never restart the watchdog.
     */
    private val networkListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            listener.onCoarseLocation(location)
        }

        override fun onProviderDisabled(provider: String) {
            logger.log("coarseLocationListener - onProviderDisabled")
        }

        override fun onProviderEnabled(provider: String) {
            logger.log("coarseLocationListener - onProviderEnabled")
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        }
    }

    @SuppressLint("MissingPermission")
    override fun init() {
        // super.init logs, sets the flag and arms the watchdog before any updates are requested.
        super.init()
        val conf = LocationConf
        logger.log("init - requestLocationUpdates - GPS_PROVIDER")
        // Uses LocationConf's GPS minimum time and distance; the suppression only silences lint,
        // so the location permission must already be granted at runtime.
        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                conf.GPS_MIN_TIME,
                conf.GPS_MIN_DISTANCE, gpsListener)

        // fallback network
        if (locationManager.allProviders != null && locationManager.allProviders.contains(LocationManager.NETWORK_PROVIDER)) {
            // Reached only when the device lists a network provider.
            logger.log("init - requestLocationUpdates - NETWORK_PROVIDER")
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    conf.COARSE_MIN_TIME,
                    conf.COARSE_MIN_DISTANCE, networkListener)
        } else {
            logger.log("init - requestLocationUpdates - NO_NETWORK_PROVIDER")
            // Recorded as a non-fatal exception; init still returns normally with GPS updates
            // alone.
            FirebaseCrashlytics.getInstance()
                    .recordException(
                            IllegalStateException("AndroidLocationProvider init - NETWORK_PROVIDER is not available")
                    )
        }
    }

    /**
     * Available only when GPS is listed, and a null provider list counts as unavailable. Each
     * false result also records an exception in Crashlytics, so repeated checks record repeated
     * exceptions.
     */
    override fun isAvailable(): Boolean {
        val availableProviders = locationManager.allProviders
        val isAvailable = availableProviders?.contains(LocationManager.GPS_PROVIDER) ?: false
        if (!isAvailable) {
            FirebaseCrashlytics.getInstance()
                    .recordException(
                            IllegalStateException("AndroidLocationProvider init - GPS_PROVIDER is not available")
                    )
        }
        return isAvailable
    }

    override fun uninit(cancelWatchdog: Boolean) {
        super.uninit(cancelWatchdog)
        // Both listeners are removed, whichever of them init actually registered.
        locationManager.removeUpdates(gpsListener)
        locationManager.removeUpdates(networkListener)
    }
}

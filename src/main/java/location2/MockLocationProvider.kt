/*
 * Provider of type MOCK that requests no updates itself. It is available only when AppConfig
 * enables mock locations, and it neither auto-switches nor creates a watchdog, so init only sets
 * the flag.
 */
package location2

import android.location.LocationManager
import app.logging.TaggedLogger
import config.AppConfig

class MockLocationProvider(
        logger: TaggedLogger,
        locationManager: LocationManager,
        override val listener: LocationProvider.ProviderListener
) : AbstractLocationProvider(logger, locationManager) {

    override fun canAutoSwitch() = false

    override fun canCreateWatchdog() = false

    override val TAG: String = "MockLocationProvider"
    override val type: LocationProvider.ProviderType = LocationProvider.ProviderType.MOCK

    override fun isAvailable(): Boolean = AppConfig.isMockLocationEnabled
}

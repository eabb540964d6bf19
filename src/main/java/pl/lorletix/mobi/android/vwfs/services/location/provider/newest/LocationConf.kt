/*
 * Holds process-wide location settings in a mutable singleton, and announces the provider choice
 * on EventBus2 when it changes.
 */
package pl.lorletix.mobi.android.vwfs.services.location.provider.newest

import androidx.annotation.Keep
import config.AppConfig
import eventbus.EventBus2
import location2.LocationConfHolder
import location2.LocationProvider.ProviderType

@Keep
object LocationConf {
    var AUTOMANAGEMENT = false
    var DEFAULT_PROVIDER = ProviderType.ANDROID
    var GPS_MIN_TIME:Long = 1000
    var GPS_MIN_DISTANCE:Float = 0F
    var COARSE_MIN_TIME:Long = 1000
    var COARSE_MIN_DISTANCE:Float = 5f

    fun enableGoogleLocation(enabled: Boolean) {
        // AppConfig.googleLocationEnabled overrides the argument: enableGoogleLocation(false) with
        // that flag true still yields GOOGLE. No event is posted when the type is unchanged.
        var type = if(enabled || AppConfig.googleLocationEnabled)ProviderType.GOOGLE else ProviderType.ANDROID
        if(DEFAULT_PROVIDER != type) {
            DEFAULT_PROVIDER = type
            EventBus2.post(LocationConfHolder(this))
        }

    }

    /**
     * Resets every field to its initial value without posting an event.
     */
    fun restoreDefaults() {
        AUTOMANAGEMENT = false
        DEFAULT_PROVIDER = ProviderType.ANDROID
        GPS_MIN_TIME = 1000
        GPS_MIN_DISTANCE = 0F
        COARSE_MIN_TIME = 1000
        COARSE_MIN_DISTANCE = 5f
    }
}

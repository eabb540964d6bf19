/*
 * Supplies locations from the Google Play Services location client to the provider listener. The
 * client is built with its callbacks at construction but connects only in init() and disconnects
 * in uninit(). Fixes that report a speed go through the base class's onNewAccurateLocation, while
 * other fixes go to the listener as coarse locations. A failed or suspended connection is reported
 * to the listener as a stale location.
 */
package pl.lorletix.mobi.android.vwfs.services.location.provider.newest

import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import androidx.annotation.Keep
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import location2.AbstractLocationProvider
import location2.GoogleLocationClient
import location2.LocationProvider
import location2.LocationProvider.ProviderType
import app.logging.TaggedLogger

/**
 * Location provider backed by the Google Play Services location client
 */
@Keep
class GoogleLocationProvider(logger: TaggedLogger, locationManager: LocationManager,
                              override var listener:LocationProvider.ProviderListener,val context: Context):
    AbstractLocationProvider(logger, locationManager), GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {



    override val TAG: String
        get() = "GoogleLocationProvider"
    override val type: ProviderType
        get() = ProviderType.GOOGLE
    /**
     * It is declared before the init block so that it already exists when that block configures
     * it.
     */
    private val playLocation:GoogleLocationClient=GoogleLocationClient(context.applicationContext,logger)
    init {
        playLocation.setLocationCallback(object:LocationCallback(){
            override fun onLocationResult(locationResult: LocationResult) {
                val lastLocation = locationResult.lastLocation
                // Only fixes that report a speed count as accurate. The listener property is read
                // at each result, so reassigning it redirects later fixes.
                if (lastLocation.hasSpeed()){
                    onNewAccurateLocation(lastLocation)
                }else{
                    listener.onCoarseLocation(lastLocation)
                }
            }
        })
        playLocation.setConnectionCallbacks(this)
        playLocation.setConnectionFailedListener(this)
        playLocation.buildClient()
    }

    override fun init() {
        super.init()
        playLocation.connect()
    }

    /**
     * When Play Services is missing or unusable, this also posts the Play Services error
     * notification, on every call that finds it unavailable.
     */
    override fun isAvailable(): Boolean {
        val result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context.applicationContext)
        return if (result == ConnectionResult.SUCCESS) {
            true
        } else {
            GoogleApiAvailability.getInstance().showErrorNotification(context.applicationContext,result)
            false
        }
    }
    override fun onConnected(bundle: Bundle?) {
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        listener.onLocationStale()
    }

    override fun onConnectionSuspended(cause: Int) {
       listener.onLocationStale()
    }

    override fun uninit(cancelWatchdog:Boolean) {
        // Base-class teardown runs before the client disconnects.
        super.uninit(cancelWatchdog)
        playLocation.disconnect()
    }
}

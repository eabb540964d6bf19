/*
 * Wraps a GoogleApiClient connection and fused location updates. The expected order is
 * buildClient, then the three setters, then connect. Once the client is connected, onConnected
 * notifies the registered callbacks and starts high-accuracy updates on the main looper into the
 * given LocationCallback. disconnect stops those updates before dropping the connection, and a
 * suspended connection is reconnected at once.
 */
package location2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Looper
import app.logging.TaggedLogger
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

class GoogleLocationClient(private val context: Context, private val logger: TaggedLogger) : GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private var fusedClient: FusedLocationProviderClient? = null
    private var apiClient: GoogleApiClient? = null
    /**
     * The connection listeners and locationCallback are read with !!, so a callback arriving
     * before its setter was called throws NullPointerException.
     */
    private var connectionCallbacks: GoogleApiClient.ConnectionCallbacks? = null
    private var connectionFailedListener: GoogleApiClient.OnConnectionFailedListener? = null
    private var locationCallback: LocationCallback? = null
    /**
     * Used as both the desired and the fastest interval, so updates come no faster than once per
     * 1000 ms.
     */
    private var intervalMillis: Long = 1000

    /**
     * The new client registers this object for both connection callbacks, which relay to the
     * listeners given through the setters.
     */
    @Synchronized
    fun buildClient() {
        apiClient = GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build()
    }

    fun connect() {
        logger.log("Google connect")
        apiClient!!.connect()
    }

    protected fun createLocationRequest(): LocationRequest {
        val request = LocationRequest()
        request.interval = intervalMillis
        request.fastestInterval = intervalMillis
        // Asks the fused provider for its most precise fixes.
        request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        return request
    }

    fun disconnect() {
        logger.log("Google disconnect")
        // Updates are removed first because stopLocationUpdates only acts while the client is
        // still connected.
        stopLocationUpdates()
        apiClient!!.disconnect()
    }

    fun setConnectionCallbacks(connectionCallbacks: GoogleApiClient.ConnectionCallbacks) {
        this.connectionCallbacks = connectionCallbacks
    }

    fun setConnectionFailedListener(connectionFailedListener: GoogleApiClient.OnConnectionFailedListener) {
        this.connectionFailedListener = connectionFailedListener
    }

    fun setLocationCallback(locationCallback: LocationCallback) {
        this.locationCallback = locationCallback
    }

    @SuppressLint("MissingPermission")
    protected fun startLocationUpdates() {
        logger.log("Google startLocationUpdates")
        // A fresh fused client is fetched on every onConnected, replacing the previous one.
        fusedClient = LocationServices.getFusedLocationProviderClient(context)
        fusedClient!!.requestLocationUpdates(createLocationRequest(), locationCallback!!, Looper.getMainLooper())
    }

    fun stopLocationUpdates() {
        logger.log("Google stopLocationUpdates")
        // disconnect tez to wywoluje zatem dzialamy fusedProvider tylko wtedy gdy apiClient jest polaczony
        if (apiClient!!.isConnected) {
            fusedClient!!.removeLocationUpdates(locationCallback!!)
        }
    }

    override fun onConnected(bundle: Bundle?) {
        logger.log("Google onConnected")
        // Listeners hear of the connection before updates are requested.
        connectionCallbacks!!.onConnected(bundle)
        startLocationUpdates()
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        logger.log("Google onConnectionFailed: $connectionResult")
        // No retry is made here; recovery is left to the registered listener.
        connectionFailedListener!!.onConnectionFailed(connectionResult)
    }

    override fun onConnectionSuspended(cause: Int) {
        // The connection to Google Play services was lost for some reason. We call connect() to
        // attempt to re-establish the connection.
        logger.log("Google onConnectionSuspended: $cause")
        connectionCallbacks!!.onConnectionSuspended(cause)
        apiClient!!.connect()
    }
}

/*
 * Process-wide holder of the latest location, a fallback location and the current GPS state. It
 * persists the last location to default shared preferences as three strings. Saves are limited to
 * one per 30 seconds, and restoreLastLocation reads the saved values back into lastLocation.
 */
package location3

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import androidx.core.content.edit
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation
import time.Clock

internal object LastLocationProvider {
    @JvmField
    val instance = this

    var lastLocation: ILocation? = null
    var fallbackLocation: ILocation? = null

    /**
     * Starts at the time the object is initialised, so the first save can happen only after 30
     * seconds have passed since then.
     */
    private var lastSaveTime: Long = Clock.now()
    private var saveIntervalMs: Long = 30000L
    var gpsState: GpsState = GpsState.INACTIVE


    private const val TAG = "LastLocationProvider"
    private const val LAST_LOCATION_LATITUDE = "LAST_LOCATION_LATITUDE"
    private const val LAST_LOCATION_LONGTITUDE = "LAST_LOCATION_LONGTITUDE"
    private const val LAST_LOCATION_TIME = "LAST_LOCATION_TIME"



    /**
     * Prefers lastLocation and returns fallbackLocation only when lastLocation is null; it returns
     * null when both are null.
     */
    fun getBestLocation(): ILocation? {
        return lastLocation ?: fallbackLocation
    }



    /**
     * Skips the write unless more than saveIntervalMs has passed since the previous save. With a
     * save at 0 s, a call at 30 s is dropped and a call at 30.001 s writes. The in-memory
     * lastLocation is not changed here.
     */
    fun saveLastLocation(context: Context, location: ILocation) {
        if (Clock.now()- lastSaveTime > saveIntervalMs) {
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
            Log.d(
                TAG,
                "saveLastBackupLocation"
            )
            sharedPref.edit {
                putString(
                    LAST_LOCATION_LATITUDE,
                    location.latitude.toString()
                )
                putString(
                    LAST_LOCATION_LONGTITUDE,
                    location.longitude.toString()
                )
                putString(
                    LAST_LOCATION_TIME,
                    location.time.toString()
                )
            }
            lastSaveTime = Clock.now()
        }
    }

    fun restoreLastLocation(context: Context) {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        val lastLocationLatitude = sharedPref.getString(
            LAST_LOCATION_LATITUDE,
            ""
        )
        val lastLocationLongtitude = sharedPref.getString(
            LAST_LOCATION_LONGTITUDE,
            ""
        )
        val lastLocationTime = sharedPref.getString(LAST_LOCATION_TIME, "")
        val location = YanosikLocation()
        if (!lastLocationLatitude.isNullOrEmpty() && !lastLocationLongtitude.isNullOrEmpty() && !lastLocationTime.isNullOrEmpty()) {

            location.latitude = lastLocationLatitude.toDouble()
            location.longitude = lastLocationLongtitude.toDouble()
            location.time = lastLocationTime.toLong()
            lastLocation = location
        }
        Log.d(
            TAG,
            "start"
        )
    }



}

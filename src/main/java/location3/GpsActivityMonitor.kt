/*
 * Watchdog that reports GPS activity to a LocationSink. Each setActive(true) cancels pending work
 * and restarts a 30-second timer that switches the state to INACTIVE unless another active report
 * comes first. Only changes of state, not repeats, reach the sink and
 * LastLocationProvider.gpsState. A drop to INACTIVE plays the warning sound when the SOUND_NO_GPS
 * preference is on.
 */
package location3

import android.os.Handler
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import java.util.concurrent.TimeUnit
import pl.lorletix.mobi.android.vwfs.services.sound.SoundRequest

internal class GpsActivityMonitor(locationService: LocationSink) : LocationSource {
    private val handler: Handler = Handler()
    private val timeout = TimeUnit.SECONDS.toMillis(30)
    private val locationService: LocationSink = locationService
    private var state: GpsState = GpsState.INACTIVE

    /**
     * Example: true at 0 s and again at 20 s, with no later report, gives INACTIVE at 50 s.
     */
    override fun setActive(active: Boolean) {
        handler.removeCallbacksAndMessages(null)
        handler.post {
            if (active) {
                handler.postDelayed({ setActive(false) }, timeout)
            }
            val newState: GpsState = if (active) GpsState.ACTIVE else GpsState.INACTIVE
            if (state != newState) {
                locationService.onGpsStateChanged(newState)
                state = newState
                LastLocationProvider.gpsState = newState
                if (newState == GpsState.INACTIVE && AppPreferences.getBoolean3(PrefKey.SOUND_NO_GPS)) {
                    // no-GPS warning sound
                    SoundRequest.playSounds(58)
                }
            }
        }
    }

    override fun initialize() {
        setActive(true)
        handler.postDelayed({ setActive(false) }, timeout)
    }

    override fun uninitialize() {
        handler.removeCallbacksAndMessages(null)
    }
}

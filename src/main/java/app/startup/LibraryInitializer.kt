package app.startup

import android.app.Application
import com.mapbox.mapboxsdk.Mapbox

/**
 * Starts the outside libraries with the application context once the Application is up: the map
 * SDK, which map screens and the car renderer use (they run without an access token).
 */
object LibraryInitializer {

    @JvmStatic
    fun init(application: Application) {
        Mapbox.getInstance(application, null)
    }
}

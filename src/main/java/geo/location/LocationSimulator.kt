package geo.location

import android.content.Intent
import app.resources2.MainApplication
import pl.lorletix.mobi.android.vwfs.services.simulator.SimulatorService

/**
 * Starts and stops the developer drive simulator. [simulated] stays true once a simulated drive
 * has been started, so server POI answers get the built-in test points from then on.
 */
object LocationSimulator {
    @JvmField
    var running = false

    @JvmField
    var simulated = false

    @JvmStatic
    fun start() {
        val context = MainApplication.getAppContext()
        context.startService(Intent(context, SimulatorService::class.java))
        running = true
        simulated = true
    }

    @JvmStatic
    fun stop() {
        val context = MainApplication.getAppContext()
        context.stopService(Intent(context, SimulatorService::class.java))
        running = false
    }
}

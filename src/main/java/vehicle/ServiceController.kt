/*
 * Starts and stops a fixed group of background services together. The three BaseService classes go
 * through TaskLauncher, while the current-route service is started and stopped directly on the
 * application context. Both methods act on every class in the same list.
 */
package vehicle

import android.content.Intent
import app.resources2.MainApplication
import app.task.TaskLauncher
import app.telemetry2.SensorsManager
import app.telemetry2.TelemetryDataManager
import poi3.PoiServiceManager
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService
import pl.lorletix.mobi.android.vwfs.services.currentroute.CurrentRouteServiceManager

object ServiceController {

    /**
     * The list order is the order in which these services are launched.
     */
    private val serviceClasses = listOf<Class<out BaseService<*>>>(
            TelemetryDataManager::class.java,
            PoiServiceManager::class.java,
            SensorsManager::class.java
    )

    fun startServices() {
        // Each class is launched with an empty argument array.
        serviceClasses.forEach { TaskLauncher.start(it, arrayOf<Any>()) }
        MainApplication.appContext.startService(Intent(MainApplication.appContext, CurrentRouteServiceManager::class.java))
    }

    fun stopServices() {
        serviceClasses.forEach { TaskLauncher.startWithoutArgs(it) }
        MainApplication.appContext.stopService(Intent(MainApplication.appContext, CurrentRouteServiceManager::class.java))
    }

}

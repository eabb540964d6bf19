/*
 * Car app service that gives each new Android Auto session a MapSession and keeps its own
 * LifecycleRegistry in step with the service callbacks. onCreate may start the common service,
 * posts a day/night event with true, and starts the notifier. onDestroy posts false, stops the
 * common service when the app has no open tasks, and destroys the notifier. Host validation
 * accepts every host in debuggable builds, and otherwise only ArrayIds.allowedHosts.
 */
package pl.lorletix.vwfs.features.map.androidauto.nav

import app.activation.AppActivation
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import androidx.car.app.CarAppService
import androidx.car.app.Session
import androidx.car.app.validation.HostValidator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import eventbus.EventBus2 as GlobalEventBus
import app.maps.model.AutoDayNightEvent
import app.logger.AppLogger
import app.obnotix.AndroidAutoNotifierService
import pl.lorletix.mobi.android.vwfs.services.common.CommonService
import resources.ArrayIds
import app.device.Registry
import app.state.ToggleState

/**
 * AutoService is the entry point for the Android Auto module.
 *
 * Android Auto will look for this service which should inherit from
 * `CarAppService` when the car app is connected
 *
 */
class AutoService : CarAppService(), LifecycleOwner {


    /**
     * Moved by hand from the service callbacks, since CarAppService does not drive it here.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Lazy, so the notifier is created on its first use in onCreate and reused in onDestroy.
     */
    private val notifierService by lazy { AndroidAutoNotifierService(applicationContext) }


    /**
     * Called when an Android Auto session starts.
     */
    override fun onCreateSession(): Session {
        AppLogger.logDebug("AndroidAuto - onCreateSession")
        AppLogger.logDebug("Alex AndroidAuto - onCreateSession")

        return MapSession()
    }

    /**
     * This service disables the validator in debug build.
     */
    override fun createHostValidator(): HostValidator {
        AppLogger.logDebug("AndroidAuto - onCreateSession")
        // The debuggable flag of the installed application decides the choice at runtime, not a
        // build constant.
        return if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        ) {
            HostValidator.ALLOW_ALL_HOSTS_VALIDATOR
        } else {
            HostValidator.Builder(applicationContext)
                    .addAllowedHosts(ArrayIds.allowedHosts)
                    .build()
        }
    }

    override fun onCreate() {
        super.onCreate()
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        val vehicleToggleEvent = GlobalEventBus.getSticky(ToggleState::class.java)
        val auth = AppActivation.getInstance()

        // A missing toggle event counts as not enabled. So the service starts when a token exists
        // and no enabled toggle was posted.
        if (auth?.hasAccessToken() == true && vehicleToggleEvent?.enabled != true) {
            // Exceptions are swallowed. If setEnabled throws, the later calls are skipped without
            // notice.
            runCatching {
                Registry.sessionProvider.setEnabled(true)
                Registry.sessionProvider.setSuspended(false)
                CommonService.startCommonService(applicationContext, null)
            }
        }

        GlobalEventBus.post(AutoDayNightEvent(true), true)



        notifierService.onCreate()

    }



    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each start command moves the registry to STARTED and posts the day/night event with true
        // again.
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        GlobalEventBus.post(AutoDayNightEvent(true), true)

        return super.onStartCommand(intent, flags, startId)
    }


    override fun onDestroy() {
        super.onDestroy()
        AppLogger.logDebug("AutoServie - onDestroy()")
        lifecycleRegistry.let {
            // Moves to DESTROYED once CREATED was reached, whether or not the service was
            // started.
            if (it.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                it.currentState = Lifecycle.State.DESTROYED
            }
        }
        GlobalEventBus.post(AutoDayNightEvent(false), true)


        (applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).let {
            // The common service is stopped only when no task of this app remains open.
            if (it.appTasks.isEmpty()) {
                stopService(Intent(applicationContext, CommonService::class.java))
            }
        }
        notifierService.onDestroy()

    }

    companion object

}

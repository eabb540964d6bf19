/*
 * Hosts a fixed set of service components inside one background service. Create and destroy calls
 * are forwarded to each component in list order, and the components' permission lists are merged.
 */
package app.service

import android.content.Context
import app.screenoff.ContextComponent
import app.push.PushSettingsPresenter
import app.startscreen.StartScreenRequestListener
import app.task.AnalyticsEvent
import app.update.VersionUpdater
import insurance.policies.PolicyCountAnalytics
import insurance.policies.PurchaseAnalyticsListener
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService
import vehicle.VehicleHashListener
import vehicle.service.NetworkRequestService

class SmallServiceController(context: Context) : BaseService<AnalyticsEvent>() {
    companion object {
        const val TAG = "SmallServiceController"
    }

    override fun provideUniqueServiceTag(): String = TAG

    override fun shouldRunOnUiThread() = false

    /**
     * Components are built when the controller is constructed; their order here is the order of
     * their onCreate and onDestroy calls.
     */
    private val components = listOf<ServiceComponent>(
        ContextComponent(context),
        NetworkRequestService(),
        VehicleHashListener(),
        StartScreenRequestListener(),
        PushSettingsPresenter(),
        PolicyCountAnalytics(),
        PurchaseAnalyticsListener(),
        VersionUpdater()
    )

    override fun onCreateAsync() {
        super.onCreateAsync()
        components.forEach {
            it.onCreate()
        }
    }

    /**
     * Base class teardown runs before the components are destroyed.
     */
    override fun onDestroyAsync() {
        super.onDestroyAsync()
        components.forEach {
            it.onDestroy()
        }
    }

    /**
     * Concatenates each component's list in order, keeping duplicates, and returns a read-only
     * copy.
     */
    override fun provideRequiredPermissionsList(): List<String> {
        val list = mutableListOf<String>()

        components.forEach {
            list += it.provideRequiredPermissionsList()
        }

        return list.toList()
    }
}

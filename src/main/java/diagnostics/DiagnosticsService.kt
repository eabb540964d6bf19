package diagnostics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import app.task.AnalyticsEvent
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService

/**
 * Writes the device, system and app versions to the log at start, and each change of the GPS and
 * network location providers while running.
 */
class DiagnosticsService(private val context: Context) : BaseService<AnalyticsEvent>() {

    private val providersReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            logProviders()
        }
    }

    private fun logProviders() {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        logger.log2("Diagnostics providers gps=" + manager.isProviderEnabled(LocationManager.GPS_PROVIDER) +
                " network=" + manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
    }

    override fun onCreateAsync() {
        super.onCreateAsync()
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        logger.log2("Diagnostics device=" + Build.MANUFACTURER + " " + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT +
                " app=" + packageInfo.versionName)
        logProviders()
        context.registerReceiver(providersReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
    }

    override fun onDestroyAsync() {
        super.onDestroyAsync()
        context.unregisterReceiver(providersReceiver)
    }

    override fun provideUniqueServiceTag(): String = "DiagnosticsService"
}

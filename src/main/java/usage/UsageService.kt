/*
 * Logs the device's power and permission state for diagnostics. On async creation it registers one
 * broadcast receiver for battery, screen and power-mode changes and logs an initial snapshot taken
 * from the sticky battery intent. It also subscribes to PositionHolder events, each of which logs
 * the full device state. The charging field is shared: logBatteryState writes it, and the receiver
 * compares each battery broadcast against it, so only charging transitions get logged from those
 * broadcasts. onDestroyAsync undoes the subscription and the receiver registration.
 */
package usage

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import eventbus.EventBus
import app.location.PositionHolder
import app.task.AnalyticsEvent
import kotlinx.coroutines.ExperimentalCoroutinesApi
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService

@ExperimentalCoroutinesApi
class UsageService(private val context: Context)
    : BaseService<AnalyticsEvent>() {

    /**
     * Last charging state seen; written only by logBatteryState.
     */
    private var charging = false

    private val subscriptions = EventBus()

    private val powerManager by lazy { context.getSystemService(Context.POWER_SERVICE) as PowerManager }


    /**
     * One receiver handles every action in the filter built in onCreateAsync.
     */
    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                // A missing status extra gives -1, which counts as not charging.
                val status: Int = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                val isCurrentlyCharging: Boolean = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL

                // Check against the last known charging state, if it's changed only proceed
                if (charging != isCurrentlyCharging) {
                    logBatteryState(intent)
                }
            } else if (PowerManager.ACTION_POWER_SAVE_MODE_CHANGED == intent.action) {
                logPowerSaveMode()
            } else if (PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED == intent.action && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                logDeviceIdleMode()
            } else {

                // Screen on and screen off broadcasts land here and trigger a full device-state
                // log.
                logDeviceState()
            }
        }
    }

    private val permissions by lazy {


        // Background location is a separate permission only from Android Q, so older versions
        // check just fine and coarse location.
        val backgroundLocationPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        } else null

        listOfNotNull(
                backgroundLocationPermission,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        )

    }

    private fun logDeviceState() {
        logBatteryState(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering a null receiver only fetches the current sticky battery intent. Nothing
            // stays registered, so nothing needs unregistering.
            context.registerReceiver(null,
                    IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_EXPORTED)
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            context.registerReceiver(null,
                    IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        })

        logPowerSaveMode()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            logDeviceIdleMode()
            logBatteryOptimizationState()
        }

        logPermissions()

    }

    private fun logBatteryState(batteryChangedIntent: Intent?) {

        // A null intent is skipped without logging and leaves charging unchanged.
        if (batteryChangedIntent == null) {
            return
        }

        val status: Int = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        // Both charging and full count as charging, the same rule the receiver uses.
        charging = status in arrayOf(BatteryManager.BATTERY_STATUS_CHARGING,
                BatteryManager.BATTERY_STATUS_FULL)

        logger.log2("IsCharging: $charging")

        val level = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

        // level is converted to Float first, so integer division is avoided; level 37 with scale
        // 50 logs 74.0%.
        val batteryPercent = level.toFloat() / scale * 100

        logger.log2("BatteryLevel: $batteryPercent%")

    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun logDeviceIdleMode() {
        // The runtime check keeps this method safe to call from the receiver, which does not
        // itself check the SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val idleModeState = powerManager.isDeviceIdleMode
            logger.log2("DeviceIdleMode: $idleModeState")
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun logBatteryOptimizationState() {

        val state = powerManager.isIgnoringBatteryOptimizations(context.packageName)

        logger.log2("IgnoringBatteryOptimizations: $state")

    }

    private fun logPermissions() {
        permissions.forEach {
            // Each permission is logged as its name followed by true or false for granted.
            logger.log2("$it = ${ContextCompat.checkSelfPermission(context.applicationContext, it) == PackageManager.PERMISSION_GRANTED}")
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun logPowerSaveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val mode = powerManager.isPowerSaveMode
            logger.log2("PowerSaveMode: $mode")
        }
    }

    /**
     * The event's contents are ignored; any PositionHolder event triggers a full state log.
     */
    private fun onAppEvent(event: PositionHolder) {
        logDeviceState()
    }
    override fun onCreateAsync() {
        super.onCreateAsync()

        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intentFilter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intentFilter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
            }
        }

        val batteryIntent: Intent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Because the filter includes the sticky battery action, registration returns the
            // current battery intent, which seeds the charging field before any broadcast arrives.
            context.registerReceiver(batteryReceiver, intentFilter, Context.RECEIVER_EXPORTED)
        } else {

            @Suppress("UnspecifiedRegisterReceiverFlag")
            context.registerReceiver(batteryReceiver, intentFilter)
        }

        logBatteryState(batteryIntent)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            logPowerSaveMode()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                logDeviceIdleMode()
                logBatteryOptimizationState()
            }
        }

        logPermissions()


        subscriptions.subscribe(PositionHolder::class.java, false) {

            onAppEvent(it)

        }
    }

    /**
     * The bus subscriptions are dropped and the receiver unregistered before the base class
     * finishes its teardown.
     */
    override fun onDestroyAsync() {
        subscriptions.unsubscribeAll()
        context.unregisterReceiver(batteryReceiver)
        super.onDestroyAsync()
    }

    override fun provideUniqueServiceTag(): String {
        return "UsageService"
    }


}

/*
 * Collects gyroscope readings and posts the latest one on the event bus about thirty times a
 * second. On async creation it seeds a map with the default sensor for each wanted type and
 * registers itself as a listener. It then starts a self-repeating poll on the service handler.
 * Sensor callbacks overwrite the map entries, and each poll posts the map itself rather than a
 * copy.
 */
package app.telemetry2

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import eventbus.EventBus2
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService
import app.resources2.MainApplication.Companion.appContext
import app.task.AnalyticsEvent
import java.util.HashMap

class SensorsManager: BaseService<AnalyticsEvent>(), SensorEventListener {

    /**
     * Integer division gives 33 ms per poll.
     */
    private val intervalMillis = 1000L / 30 // 30 times per second

    private val sensorManagerLazy : Lazy<SensorManager> = lazy {
        appContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }
    private val sensorManager : SensorManager
        get() {
            return sensorManagerLazy.value
        }

    private val sensorTypesLazy : Lazy<List<Int>> = lazy {
        listOf(
            Sensor.TYPE_GYROSCOPE
        )
    }

    private val sensorTypes : List<Int>
        get() {
            return sensorTypesLazy.value
        }

    private val sensorEventsMap = HashMap<Sensor, SensorEvent?>()

    /**
     * Null events are ignored. A newer event for a sensor replaces the older one, so only the
     * latest reading is posted.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        if (event != null) {
            sensorEventsMap[event.sensor] = event
        }
    }

    /**
     * getDefaultSensor returns null for types the device lacks, and those are left out. Only
     * present sensors get an entry, and with it a listener.
     */
    private fun initSensorsMap() {
        sensorTypes.map { sensorManager.getDefaultSensor(it) }.forEach { sensor ->
            if (sensor != null) {
                sensorEventsMap[sensor] = null
            }
        }
    }

    private fun registerListeners() {
        sensorEventsMap.keys.forEach { sensor ->
            sensorManager.registerListener(
                this,
                sensor,
                SensorManager.SENSOR_DELAY_GAME
            )
        }
    }

    private fun unregisterListeners() {
        sensorEventsMap.keys.forEach { sensor ->
            sensorManager.unregisterListener(this)
        }
    }

    // Publishes the latest sensor events and schedules itself again.
    private val pollRunnable: Runnable = object : Runnable {
        override fun run() {
            EventBus2.post(SensorsEvent(sensorsData = sensorEventsMap))
            handler.postDelayed(this, intervalMillis)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /**
     * The map must be seeded before registerListeners, which works from its keys. The first poll
     * comes one interval later and may carry null values if no reading has arrived yet.
     */
    override fun onCreateAsync() {
        super.onCreateAsync()
        initSensorsMap()
        registerListeners()
        handler.postDelayed(pollRunnable, intervalMillis)
    }

    override fun onDestroyAsync() {
        super.onDestroyAsync()
        unregisterListeners()
    }

    override fun provideUniqueServiceTag(): String {
        return "SensorsManager.TAG"
    }

    /**
     * A sensor's value stays null until its first reading.
     */
    data class SensorsEvent (val sensorsData: HashMap<Sensor, SensorEvent?>)
}

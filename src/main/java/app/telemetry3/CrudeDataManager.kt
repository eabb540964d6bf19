package app.telemetry3

import app.task.AnalyticsEvent
import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import app.auth.ProtobufResponse
import app.device.Registry
import app.location.LocationHolder
import app.messages3.CrudeDataRequest
import app.messages3.TimestampResponse
import app.sensor.sample.GpsData
import app.ui.helpers.FakeGpsAppFinder
import app.ui.helpers.DistanceCalculator
import app.ui.helpers.catchErrors
import app.ui.helpers.launchDeferred
import app.ui.helpers.msToKmh
import app.ui.helpers.timerJob
import com.google.protobuf.nano.InvalidProtocolBufferNanoException
import com.google.protobuf.nano.MessageNano
import downloader.Downloader
import eventbus.EventBus
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import network.session.ExceptionResponse
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService
import pl.lorletix.mobi.android.vwfs.services.sensors.crude.CrudeTelemetryDatabase
import java.util.concurrent.Executors
import time.Clock
import kotlin.time.Duration.Companion.milliseconds

/**
 * Collects location samples and device state, turns them into a stored batch every 30 s, then
 * sends stored batches one at a time in the order peekNext returns them.
 */
@ExperimentalCoroutinesApi
class CrudeDataManager(private val context: Context) : BaseService<AnalyticsEvent>(),
    Downloader.Listener<CrudeDataRequest, TimestampResponse> {

    private val powerManager by lazy {
        context.getSystemService(Context.POWER_SERVICE) as PowerManager
    }

    private val database by lazy {
        CrudeTelemetryDatabase.get(context).getCrudeDao()
    }

    /**
     * One thread runs all work on the sample lists and the database. The lists have no locking, so
     * every access must go through this dispatcher.
     */
    private val dispatcher by lazy {
        Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    }

    private val requestSender = Downloader.Builder<CrudeDataRequest, TimestampResponse>(this)
        .build()

    private val eventBus = EventBus()

    private val crudeLocations = mutableListOf<GpsData>()
    private val deviceDataList = mutableListOf<DeviceData>()

    private var timerJob: Job? = null

    private var accountLinked: Boolean = false

    private fun canDrawOverlays() = Settings.canDrawOverlays(context)

    /**
     * Before Android 10 (Q), background location was not a separate permission, so it counts as
     * granted there.
     */
    private fun hasBackgroundLocation() =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
                ContextCompat.checkSelfPermission(context.applicationContext, ACCESS_BACKGROUND_LOCATION) == PERMISSION_GRANTED

    private fun hasCoarseLocation() =
        ContextCompat.checkSelfPermission(context.applicationContext, ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED

    private fun isDeviceIdle() = powerManager.isDeviceIdleMode

    private fun hasFineLocation() =
        ContextCompat.checkSelfPermission(context.applicationContext, ACCESS_FINE_LOCATION) == PERMISSION_GRANTED

    private fun isIgnoringBatteryOptimizations() =
        powerManager.isIgnoringBatteryOptimizations(context.packageName)

    private fun addSample(crudeEvent: LocationHolder) {
        crudeLocations.add(crudeEvent.location.toCrudeLocation())
        deviceDataList.add(crudeEvent.location.toDeviceData())
    }

    private fun createRequest() {
        // This value is both the message time and the database id. onSuccess deletes by
        // request.time, so the two must stay equal.
        val uid = Clock.trueTime()
        logger.log("create CrudeTelemetryDataRequest messageId = $uid crudeLocationList size = ${crudeLocations.size} crudeDeviceList size = ${deviceDataList.size}")

        // A batch is made on every tick, even with no new samples. With no device entry, one is
        // built from a null location so the request still carries device state.
        val request = CrudeDataRequest(
            time = uid,
            crudeGpsDataList = crudeLocations,
            crudeDeviceDataList = if (deviceDataList.isEmpty()) listOf(null.toDeviceData()) else deviceDataList,
            sequence = DistanceCalculator.calculateDistance(crudeLocations)
        )

        // Serialize and persist before the lists are trimmed below. The stored bytes are what gets
        // sent later.
        val bytes = MessageNano.toByteArray(request.buildMessage())
        database.store(CrudeTelemetryData(uid, bytes))

        // The last sample (if any) is kept as the start of the next batch
        crudeLocations.apply {
            val lastLocation = takeLast(1)
            clear()
            addAll(lastLocation)
        }

        // Device state is trimmed the same way, so after the first batch both lists start with one
        // carried-over entry.
        deviceDataList.apply {
            val lastDeviceData = takeLast(1)
            clear()
            addAll(lastDeviceData)
        }
    }

    private fun ILocation?.toDeviceData() = DeviceData(
        idleMode = isDeviceIdle(),
        powerSaveMode = powerManager.isPowerSaveMode,
        batteryOptimizationIgnored = isIgnoringBatteryOptimizations(),
        backgroundLocationAccess = hasBackgroundLocation(),
        fineLocationAccess = hasFineLocation(),
        coarseLocationAccess = hasCoarseLocation(),
        background = Registry.settingsProvider.isInBackground(),
        drawOverlay = canDrawOverlays(),
        mockMode = if (accountLinked.not()) {
            // Without the flag, the location's own mock flag decides, and a null location counts
            // as not mocked.
            this?.isMocked ?: false
        } else {
            // While accountLinked is set, every entry is marked as mocked, whatever the location
            // reports.
            true
        },
        startMode = Registry.settingsProvider.startType.type,
        screenOn = Registry.settingsProvider.isScreenOn(),
        timeSynchronized = Clock.isSynchronized,
        timeOffset = Clock.offset
    )

    /**
     * Bearing and accuracy are truncated to Int, e.g. 271.9 becomes 271.
     */
    private fun ILocation.toCrudeLocation() = GpsData(
        latitude = latitude,
        longitude = longitude,
        time = time,
        speed = speed.msToKmh(),
        bearing = bearing.toInt(),
        accuracy = accuracy.toInt()
    )

    /**
     * Sends at most one stored batch per call. The next one is sent from onSuccess after this one
     * is deleted. After a network failure or error, the batch stays stored and is retried on the
     * next timer tick.
     */
    private fun sendStoredRequests() {
        val size = database.size()
        if (size > 0) {
            logger.log("sendCollectedSamples database size = $size")
            val stored = database.peekNext()
            val requestId = stored.id
            val payload = stored.data

            logger.log("sendCollectedSamples request from database messageId = $requestId")

            val request = try {
                CrudeDataRequest.fromBytes(payload)
            } catch (e: InvalidProtocolBufferNanoException) {
                logger.log("sendCollectedSamples InvalidProtocolBufferNanoException on request messageId = $requestId")
                // An unparsable batch would block the queue on every tick, so it is dropped.
                // Nothing else is sent until the next tick.
                database.deleteById(requestId)
                null
            }

            if (request != null) {
                logger.log("sendCollectedSamples send request messageId = $requestId")
                requestSender.sendRequest(request)
            }
        }
    }

    override fun onCustomError(request: CrudeDataRequest, response: ProtobufResponse) {
        if (response is ExceptionResponse) {
            logger.log("onCustomError request messageId = ${request.time} exceptionResponse = $response")
        } else {
            logger.log("onCustomError request messageId = ${request.time}")
        }
    }

    override fun onNetworkFail(request: CrudeDataRequest) {
        logger.log("onNetworkFail request messageId = ${request.time}")
    }

    override fun onSuccess(request: CrudeDataRequest, response: TimestampResponse) {
        launchDeferred(dispatcher = dispatcher) {
            logger.log("onSuccess request messageId = ${request.time} and deleting from datatabse")
            // A batch is deleted only once the server has answered, and then the next stored batch
            // follows.
            database.deleteById(request.time)
            sendStoredRequests()
        }.catchErrors()
    }

    override fun onCreateAsync() {
        super.onCreateAsync()

        // Samples are appended on the dispatcher rather than the bus thread, to keep list access
        // on one thread.
        eventBus.subscribe(LocationHolder::class.java, noCheck = false) { locationEvent ->
            launchDeferred(dispatcher = dispatcher) {
                addSample(locationEvent)
            }.catchErrors()
        }

        eventBus.subscribe(FakeGpsAppFinder.FoundApplication::class.java, noCheck = false) { event ->
            accountLinked = event.applicationInfo != null
        }

        // Every 30 s, close the current batch first so it can be sent in the same tick.
        timerJob = timerJob(30000L) {
            launchDeferred(dispatcher = dispatcher) {
                logger.log("timer ${30000L.milliseconds.inWholeSeconds} sec triggered")
                createRequest()
                sendStoredRequests()
            }.catchErrors()
        }
    }

    override fun onDestroyAsync() {
        super.onDestroyAsync()
        // Cancel the timer first so no tick runs after the final batch. That batch is only stored
        // and is sent by a later run's timer.
        timerJob?.cancel()
        launchDeferred(dispatcher = dispatcher) {
            createRequest()
        }.catchErrors()
    }

    override fun provideUniqueServiceTag() = "CrudeDataManager"

    override fun shouldRunOnUiThread() = false
}

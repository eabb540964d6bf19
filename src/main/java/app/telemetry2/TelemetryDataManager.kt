/*
 * Collects filtered GPS fixes, gyroscope samples and phone-usage timestamps on the service handler
 * and buffers them in memory. It turns them into serialized TrackRequest records queued in a
 * telemetry database, which are sent one at a time through a Downloader. Points recorded before a
 * TimeSyncEvent go to an unsynced buffer that is saved to a to-synchronize store and later rebuilt
 * with Clock.offset added to its timestamps; later points go to the synced buffer. Buffers are
 * backed up every ten points, the backups are replayed at start, and a two-minute timer flushes
 * both buffers. Each success deletes the sent record and schedules the next send two seconds
 * later.
 */
package app.telemetry2

import app.task.AnalyticsEvent
import android.content.SharedPreferences
import android.hardware.Sensor
import android.os.Handler
import app.auth.ProtobufResponse
import app.common.flags.ToggleFlag
import app.device.Registry
import eventbus.EventBus
import eventbus.EventBus2
import app.location.LocationHolder2
import app.messages3.TelemetryDataResponse
import app.messages3.TrackRequest
import app.model3.BooleanHolder
import proto.ApiRequest
import com.google.protobuf.nano.InvalidProtocolBufferNanoException
import app.state.AppStateEvent
import app.phonestate.CallStateEvent
import app.resources2.MainApplication
import app.sensor.sample.GpsData
import app.sensor.sample.MotionSample
import app.sensor.sample.TimeHolder
import app.telemetry.TelemetryBackupData
import app.telemetry.TelemetryBackupNotSynchroData
import app.telemetry.TelemetryData
import app.telemetry.TelemetryDataToSynchronize
import app.ui.helpers.DistanceCalculator
import app.ui.helpers.delayJob
import com.google.firebase.crashlytics.FirebaseCrashlytics
import downloader.Downloader
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import location.JumpFilter
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService
import pl.lorletix.mobi.android.vwfs.services.sensors.newdatabase.TelemetryBackupDatabase
import pl.lorletix.mobi.android.vwfs.services.sensors.newdatabase.TelemetryDataToSynchronizeDatabase
import pl.lorletix.mobi.android.vwfs.services.sensors.newdatabase.TelemetryDatabase
import sensor.SensorType
import time.Clock
import time.TimeSyncEvent

/**
 * Receives Downloader results for TrackRequests through onSuccess, onNetworkFail and
 * onCustomError; location, sensor and timer work is posted to the BaseService handler before it
 * touches the buffers.
 */
@ExperimentalCoroutinesApi
class TelemetryDataManager: BaseService<AnalyticsEvent>(), Downloader.Listener<TrackRequest, TelemetryDataResponse>
{
  /**
   * Last fix accepted by locationsFilter. The first accepted fix only seeds this and is never
   * stored as a point, because each later fix is measured against it.
   */
  private var lastLocation: ILocation? = null
  private val locationsFilter = JumpFilter()

  /**
   * Gyroscope samples for whichever buffer is filling. They are cleared together with the location
   * buffers, so each stored batch carries the samples taken since the previous one.
   */
  private val sensorSnapshots = ArrayList<MotionSample>()
  /**
   * Clock time of the last stored fix; processSensorEvent drops samples taken more than 5000 ms
   * after it.
   */
  private var lastLocationTime = 0L
  /**
   * Current track id, where 0 means none: sensor samples are ignored and buildRequestFromLocations
   * discards points without building a request.
   */
  private var trackId = 0L
  /**
   * lastSyncTime and lastSyncOffset mirror the profile's coffee start and diff times, and
   * lastResponseTime is the wall clock of the last success. onSuccess compares lastResponseTime -
   * lastSyncTime + lastSyncOffset with two hours, and onDestroyAsync saves that sum as the new
   * diff time.
   */
  private var lastSyncTime = 0L
  private var lastSyncOffset = 0L
  private var lastResponseTime = 0L

  /**
   * Delayed follow-up send created by onSuccess; it is cancelled in onDestroyAsync.
   */
  private var timeoutJob: Job? = null


  /**
   * Points recorded after time sync; buildRequestFromLocations turns them into requests.
   */
  private val syncedLocations = arrayListOf<GpsData>()
  /**
   * Points recorded before time sync; they are stored as TelemetryDataToSynchronize and rebuilt by
   * resendStoredRequests.
   */
  private val unsyncedLocations = arrayListOf<GpsData>()

  /**
   * Queue of serialized TrackRequests keyed by start time. It is assigned in onCreateAsync, so
   * nothing that reads it may run before that.
   */
  private lateinit var telemetryDatabase: TelemetryDatabase
  private val eventBus = EventBus()

  private val requestSender: Downloader<TrackRequest, TelemetryDataResponse> =
    Downloader.Builder(this).build()

  /**
   * A buffer is backed up when its size equals nextBackupThresholdLocations, which moves 10, 20,
   * 30 and so on. Every flush resets it to 10.
   */
  private val storedBatchStep = 10
  private var nextBackupThresholdLocations = storedBatchStep

  private val notSynchronizedDatabase by lazy {
    TelemetryDataToSynchronizeDatabase.get(MainApplication.getContext())
  }
  private val backupDatabase by lazy {
    TelemetryBackupDatabase.get(MainApplication.getContext())
  }

  private val preferences by lazy { Registry.profileProvider.getPreferences() }


  /**
   * A sensor type missing from this map yields a null SensorType in the MotionSample.
   */
  private val sensorsType = mapOf(
          Sensor.TYPE_GYROSCOPE to SensorType.GYROSCOPE
  )

  /**
   * phoneCall is true when the in-call flag changed on the last CallStateEvent, not when a call is
   * active. For example, false to true and true to false both set it, and a repeated value clears
   * it.
   */
  private var lastPhoneCallState = false
  private var phoneCall = false
  /**
   * appActive works the same way: it is true when isInBackground differs from the previous
   * appState, which starts from the settings provider.
   */
  private var appActive = false
  private var appState = Registry.settingsProvider.isInBackground()
  private var bluetoothConnected = false

  private val usageDetected = mutableListOf<TimeHolder>()

  private val phoneEventBus = EventBus()

  /**
   * Set by the first TimeSyncEvent and not reset in this class. It becomes true whatever
   * event.synced holds.
   */
  private var isTimeSynced = false

  private val timer: Handler = Handler()

  /**
   * On the handler, stores both buffers, drops whatever was left, and re-posts itself every two
   * minutes until onDestroyAsync removes the timer callbacks.
   */
  private val timerRunnable: Runnable = object : Runnable {
    override fun run() {
      handler.post {
        logger.i("TelemetryDataManager 2 min handler fired")

        storeUnSynchronizedData()
        storeSynchronizedData()
        // Buffers of two points or fewer are not stored by the calls above and are discarded here.
        unsyncedLocations.clear()
        syncedLocations.clear()
        sensorSnapshots.clear()
        usageDetected.clear()
        timer.postDelayed(this, 2 * 60 * 1000L)
      }

    }
  }

  /**
   * Only the "trackID" key matters here. A zero id is ignored, so the previous track id is kept.
   */
  private val preferencesListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
    if ("trackID" == key) {
      handler.post {
        val currentTrackId = Registry.profileProvider.getTrackId()
        if (currentTrackId != 0L) {
          this.trackId = currentTrackId

          logger.i("onNewTrackID: ${currentTrackId}")
        }
      }
    }
  }

  override fun provideUniqueServiceTag(): String {
    return "TelemetryDataManager"
  }

  override fun shouldRunOnUiThread(): Boolean = false

  /**
   * Posting keeps every buffer change on the handler.
   */
  fun onLocationEvent(locationEvent: LocationHolder2) {
    handler.post { processLocationEvent(locationEvent) }
  }

  /**
   * For example, a call-state change while bluetoothConnected is true counts only if appActive is
   * also true.
   */
  private fun isPhoneInUse(): Boolean {
    return appActive || (phoneCall && !bluetoothConnected)
  }

  /**
   * The timestamp is taken before posting, so it reflects the event time rather than when the
   * handler runs.
   */
  private fun addUsageDetected() {
    if (isPhoneInUse()) {
      val now = Clock.now()
      handler.post {
        usageDetected.add(TimeHolder(now))
        logger.i("PhoneUsageDetector: phone usage timestamp ${now}")
      }
    }

  }

  /**
   * A record is written only when there are more than two points. The buffer is always emptied,
   * the unsynced backup deleted and the threshold reset; callers clear the sensor and usage lists.
   */
  private fun storeUnSynchronizedData() {
    if (unsyncedLocations.size > 2) {
      logger.i("TelemetryDataManager not synchronized inserted to database")
      notSynchronizedDatabase.getSynchronizeDao().offer(TelemetryDataToSynchronize(Clock.now(), trackId, unsyncedLocations, sensorSnapshots, usageDetected))
    }

    unsyncedLocations.clear()
    backupDatabase.getNotSynchroDao().delete()
    nextBackupThresholdLocations = storedBatchStep
  }


  /**
   * A send is started here only when the to-synchronize store is empty. Otherwise the new record
   * waits in the queue for a later send.
   */
  private fun storeSynchronizedData() {
    if (syncedLocations.size > 2) {
      logger.i("TelemetryDataManager synchronized insterted to database")
      buildRequestFromLocations()
      logger.i("TelemetryDataManager synchronized insterted to database, not synchronized db size: ${notSynchronizedDatabase.getSynchronizeDao().size()}")
      if (notSynchronizedDatabase.getSynchronizeDao().size() == 0) {
        sendPendingRequest()
      }
    }
  }

  /**
   * Restoring a backup passes the saved timestamp and trackId; live calls use Clock.now() and the
   * current trackId. With more than two points the buffers are always cleared, and the points are
   * discarded if trackId is 0.
   */
  private fun buildRequestFromLocations(time: Long? = null, trackIdBackuped: Long? = null) {

    if (syncedLocations.size > 2) {

      if (trackId != 0L) { // Do not send requests with no track id
        // Create and save request in database
        val storage = telemetryDatabase.getTelemetryDao()

        // Build message
        val message = TrackRequest()

        message.setPoints(syncedLocations)
        message.setFinished(PhoneUsageDetector.detect(syncedLocations, sensorSnapshots, usageDetected))
        val requestTime: Long = time ?: Clock.now()
        // The start time is the record key and the value sendPendingRequest and onSuccess use to
        // match and delete records.
        message.setStartTime(requestTime)
        message.setEndTime(DistanceCalculator.calculateDistance(syncedLocations))
        // The track id goes into interval, and sendPendingRequest deletes queued records whose
        // interval is 0.
        message.setInterval(trackIdBackuped ?: trackId)
        // Build data
        val data = ApiRequest.toByteArray(message.buildMessage())
        storage.offer(TelemetryData(message.startTime, data))
        logger.i("TelemetryDataManager created request id= ${message.startTime} sensorsSize: ${sensorSnapshots.size} locationsSize: ${syncedLocations.size}")
      }
      syncedLocations.clear()
      sensorSnapshots.clear()
      usageDetected.clear()
      // The backup is deleted because its points are now in the queue or have been dropped.
      backupDatabase.getBackupDao().delete()
      nextBackupThresholdLocations = storedBatchStep
    }
  }

  /**
   * Replays a synced backup into the buffers and builds its request with the saved time and track.
   * Any failure is reported and the backup deleted, so the same bad record is not loaded at every
   * start.
   */
  private fun restoreLocationsFromBackup() {
    val backupDao = backupDatabase.getBackupDao()
    try {
      val data = backupDao.load()
      if (data != null) {
        syncedLocations.clear()
        syncedLocations.addAll(data.locations)
        sensorSnapshots.clear()
        sensorSnapshots.addAll(data.sensors)
        usageDetected.clear()
        usageDetected.addAll(data.usageDetected)
        buildRequestFromLocations(data.timestamp, data.trackId)
      }
    } catch (e: Exception) {
      FirebaseCrashlytics.getInstance().recordException(e)
      backupDao.delete()
    }
  }

  /**
   * Moves an unsynced backup into the to-synchronize store unchanged, deleting it on success or on
   * error.
   */
  private fun migrateBackupToSync() {
    val notSynchroDao = backupDatabase.getNotSynchroDao()
    try {
      val data = notSynchroDao.load()
      if (data != null) {
        notSynchronizedDatabase.getSynchronizeDao().offer(TelemetryDataToSynchronize(data.timestamp, data.trackId, data.locations, data.sensors, data.usageDetected))
        notSynchroDao.delete()
      }
    } catch (e: Exception) {
      FirebaseCrashlytics.getInstance().recordException(e)
      notSynchroDao.delete()
    }
  }

  /**
   * Drains the to-synchronize store from its first id onward. Every timestamp, including the start
   * time, is shifted by Clock.offset; for example, a point at 1000 with offset 250 is sent as
   * 1250.
   */
  private fun resendStoredRequests() {
    val notSynchroDatabase = notSynchronizedDatabase.getSynchronizeDao()
    logger.i("TelemetryDataManager not synchronized database size: ${notSynchroDatabase.size()}")
    while (notSynchroDatabase.size() > 0) {
      val time = notSynchroDatabase.peekId()
      try {
        val request = notSynchroDatabase.get(time)

        if (request != null) {
          // Shift stored timestamps by the clock offset
          for (loc in request.locations) {
            loc.time = loc.time + Clock.offset
          }
          for (loc in request.sensors) {
            loc.time = loc.time + Clock.offset
          }
          for (loc in request.usageDetected) {
            loc.time = loc.time + Clock.offset
          }

          // Build message
          val message = TrackRequest()
          message.setPoints(request.locations)
          message.setFinished(PhoneUsageDetector.detect(request.locations, request.sensors, request.usageDetected))
          message.setStartTime(request.id + Clock.offset)
          message.setEndTime(DistanceCalculator.calculateDistance(request.locations))
          message.setInterval(request.trackId)

          // Build data
          val data = ApiRequest.toByteArray(message.buildMessage())
          val storage = telemetryDatabase.getTelemetryDao()
          storage.offer(TelemetryData(message.startTime, data))
          // Removes this record and any older ones so the loop moves on.
          notSynchroDatabase.removeBefore(request.id)
          logger.i("TelemetryDataManager created from not synchronized request sensorsSize: ${request.sensors.size} locationsSize: ${request.locations.size}")
        }
      } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        // A record that cannot be read or converted is dropped so the loop can continue.
        notSynchroDatabase.removeBefore(time)
      }

    }

  }

  /**
   * The database must be assigned before scheduleRestore and the subscriptions, because their
   * handlers read it.
   */
  override fun onCreateAsync() {
    super.onCreateAsync()
    telemetryDatabase = TelemetryDatabase.get(MainApplication.getContext())

    Registry.alertProvider.setCoffeeStartTime(System.currentTimeMillis())
    lastSyncTime = Registry.profileProvider.getCoffeeStartTime()
    lastSyncOffset = Registry.profileProvider.getCoffeeDiffTime()
    lastResponseTime = System.currentTimeMillis()
    trackId = Registry.profileProvider.getTrackId()

    // The posted restore migrates unsynced backups before replaying synced ones.
    scheduleRestore()

    eventBus
      .subscribe(SensorsManager.SensorsEvent::class.java, false) { event ->
        onSensorEvent(event)
      }
      .subscribe(LocationHolder2::class.java, false) { event ->
        onLocationEvent(event)
      }

    requestSender.initialize()

    preferences.registerOnSharedPreferenceChangeListener(preferencesListener)

    // Call and app-state handlers update their flags directly and post only the usage timestamp;
    // the Bluetooth flag only changes how later events are judged.
    phoneEventBus
      .subscribe(CallStateEvent::class.java, false) { event ->
        phoneCall = lastPhoneCallState != event.inCall
        lastPhoneCallState = event.inCall

        logger.i("PhoneUsageDetector: phone call ${phoneCall}")

        addUsageDetected()
      }
      .subscribe(AppStateEvent::class.java, false) { event ->
        appActive = (appState != event.isInBackground)
        appState = event.isInBackground
        logger.i("PhoneUsageDetector: app state ${appActive}")
        addUsageDetected()
      }
      .subscribe(ToggleFlag::class.java, false) { event ->
        bluetoothConnected = event.enabled
        logger.i("PhoneUsageDetector: bluetooth connected: ${bluetoothConnected}")
      }
      .subscribe(TimeSyncEvent::class.java, false) { event ->
        handler.post {
          logger.i("TelemetryDataManager time synchronized = ${event.synced}")

          isTimeSynced = true

          flushFromEvent()
        }
      }

    // The first flush comes 120 000 ms after creation.
    timer.postDelayed(timerRunnable, 120 * 1000L)
  }


  fun onSensorEvent(event: SensorsManager.SensorsEvent) {
    handler.post { processSensorEvent(event) }
  }

  /**
   * Samples are kept only while a track exists and within 5000 ms of the last stored fix. For
   * example, with a fix at 10 000, a sample at 15 001 is dropped.
   */
  private fun processSensorEvent(event: SensorsManager.SensorsEvent) {
    if (trackId == 0L) return
    val currentTime = Clock.now()

    // Don't record sensor events more than 5 seconds after recording location
    if (currentTime - lastLocationTime > 5000L) {
      return
    }

    for (entry in event.sensorsData.entries) {
      val sensorEvent = entry.value
      if (sensorEvent != null) {
        val value = sensorEvent.values
        if (value != null) {
          // Cloning keeps the stored sample independent of the event's values array.
          sensorSnapshots.add(MotionSample(sensorsType[entry.key.type], currentTime, value.clone(), trackId))
        }
      }
    }
  }


  /**
   * Builds a request from remaining synced points, attempts one send and saves the diff time
   * before detaching listeners and clearing both handlers.
   */
  override fun onDestroyAsync() {
    super.onDestroyAsync()
    timeoutJob?.cancel()
    buildRequestFromLocations()

    sendPendingRequest()
    Registry.alertProvider.setCoffeeDiffTime(lastResponseTime - lastSyncTime + lastSyncOffset)
    eventBus.unsubscribeAll()
    requestSender.uninitialize()
    preferences.unregisterOnSharedPreferenceChangeListener(preferencesListener)
    handler.removeCallbacksAndMessages(null)
    timer.removeCallbacksAndMessages(null)
    phoneEventBus.unsubscribeAll()
  }

  private fun processLocationEvent(locationEvent: LocationHolder2) {
    val location = locationEvent.location
    // Distance from the previous fix must stay below 10000 as measured by roundedDistanceTo.
    if (location != null && locationsFilter.accept(location)) {
      if (lastLocation != null) {
        if (lastLocation!!.roundedDistanceTo(location) < 10000) {
          val currentTime = Clock.now()
          lastLocationTime = currentTime

          // Speed times 3.6, truncated: 10.0 becomes 36.
          val speed: Int = (location.speed * 3.6).toInt()

          val value = GpsData(location.latitude, location.longitude, currentTime, speed, location.accuracy.toInt(), location.bearing.toInt())
          if (isTimeSynced) {
            syncedLocations.add(value)

          } else {
            unsyncedLocations.add(value)
          }
          // Only one buffer is flushed per fix: 60 unsynced points take priority over 120 synced
          // ones.
          if (unsyncedLocations.size >= 60) {
            storeUnSynchronizedData()
            sensorSnapshots.clear()
            usageDetected.clear()
          } else if (syncedLocations.size >= 120) {
            storeSynchronizedData()
            usageDetected.clear()
          }
          // Back up the collected data every storedBatchStep locations
          if (unsyncedLocations.size == nextBackupThresholdLocations) {
            backupDatabase.getNotSynchroDao().store(TelemetryBackupNotSynchroData(timestamp = currentTime, trackId = trackId, locations = unsyncedLocations, sensors = sensorSnapshots, usageDetected = usageDetected))
            nextBackupThresholdLocations += storedBatchStep
          } else if (syncedLocations.size == nextBackupThresholdLocations) {
            backupDatabase.getBackupDao().store(TelemetryBackupData(timestamp = currentTime, trackId = trackId, locations = syncedLocations, sensors = sensorSnapshots, usageDetected = usageDetected))
            nextBackupThresholdLocations += storedBatchStep
          }
        }
      }
      // Every accepted fix becomes the reference, even one that was too far away to store.
      lastLocation = location
    }
  }

  /**
   * Runs after time sync. The condition amounts to more than two unsynced points; the pending
   * records are rebuilt before the queue is sent.
   */
  private fun flushFromEvent() {
    if ((unsyncedLocations.isNotEmpty() || sensorSnapshots.isNotEmpty()) && unsyncedLocations.size > 2) {
      logger.i("TelemetryDataManager from event: not synchronized inserted to database")
      // This record uses the wall clock rather than Clock.now() for its id, and
      // resendStoredRequests adds Clock.offset to it.
      notSynchronizedDatabase.getSynchronizeDao().offer(TelemetryDataToSynchronize(System.currentTimeMillis(), trackId, unsyncedLocations, sensorSnapshots, usageDetected))
    }

    unsyncedLocations.clear()
    sensorSnapshots.clear()
    usageDetected.clear()

    backupDatabase.getNotSynchroDao().delete()
    nextBackupThresholdLocations = storedBatchStep

    resendStoredRequests()
    sendPendingRequest()
  }

  private fun scheduleRestore() {
    handler.post {
      migrateBackupToSync()
      restoreLocationsFromBackup()
    }
  }

  /**
   * Deletes the acknowledged record and older ones, then sends the next one after two seconds,
   * skipping one whose start time equals the acknowledged one.
   */
  override fun onSuccess(request: TrackRequest, response: TelemetryDataResponse) {
    logger.i("TelemetryDataResponseMessage response OK + timestamp: ${response.messageId} reqTime: ${request.startTime}")
    val time = request.startTime
    telemetryDatabase.getTelemetryDao().removeBefore(time)

    lastResponseTime = System.currentTimeMillis()
    timeoutJob = delayJob(2 * 1000L) {
      sendPendingRequest(time)
    }
    val showCoffee = response.isCoffeeTime

    // A track change restarts the coffee timing.
    if (trackId != response.trackId) {
      Registry.alertProvider.setCoffeeStartTime(System.currentTimeMillis())
      Registry.alertProvider.setCoffeeDiffTime(0L)
      lastSyncTime = Registry.profileProvider.getCoffeeStartTime()
      lastSyncOffset = Registry.profileProvider.getCoffeeDiffTime()
    }
    // For example, a start of 1 000 000, an offset of 600 000 and a response at 7 000 000 give 6
    // 600 000, below 7 200 000, so nothing is posted.
    if (lastResponseTime - lastSyncTime + lastSyncOffset >= 2 * 60 * 60 * 1000L) {
      Registry.alertProvider.setCoffeeStartTime(System.currentTimeMillis())
      Registry.alertProvider.setCoffeeDiffTime(0L)
      lastSyncTime = Registry.profileProvider.getCoffeeStartTime()
      lastSyncOffset = Registry.profileProvider.getCoffeeDiffTime()
      EventBus2.post(BooleanHolder(showCoffee))
    }
  }

  /**
   * Failures are only logged. The record stays queued until a later trigger sends it again.
   */
  override fun onNetworkFail(request: TrackRequest) {
    logger.i("onNetworkFail: ${request.startTime}")
  }

  override fun onCustomError(request: TrackRequest, response: ProtobufResponse) {
    logger.i("onCustomError: ${request.startTime}")
  }

  /**
   * Takes the head record and sends it if it parses, has a non-zero interval and differs from
   * lastSuccessSent. Otherwise the record is deleted and the method recurses onto the next one,
   * and onSuccess continues the chain after a send.
   */
  private fun sendPendingRequest(lastSuccessSent: Long? = null) {

    val storage = telemetryDatabase.getTelemetryDao()
    val queueSize = storage.size()
    if (queueSize > 0) {
      logger.i("TelemetryDataManager send size: ${queueSize}")
      val data = storage.poll()!!
      val time = data.recordId
      val bytes = data.data
      try {
        val requestMessage = TrackRequest.parseFrom(bytes)
        if (requestMessage != null) {
          if (lastSuccessSent == null || requestMessage.startTime != lastSuccessSent) {
            if (requestMessage.interval != 0L) {
              requestSender.sendRequest(requestMessage)
              logger.i("requestMessage sended: ${requestMessage.startTime}")
            } else {
              logger.i("requestMessage id = ${time} deleted trackId = ${requestMessage.interval} gpsListSize = ${requestMessage.points.size}")
              telemetryDatabase.getTelemetryDao().removeBefore(time)
              sendPendingRequest()
            }

          } else {
            logger.i("lastSuccessSent = ${lastSuccessSent} requestMessage timestamp = ${requestMessage.startTime} requestMessage id = ${time}")
            telemetryDatabase.getTelemetryDao().removeBefore(time)
            sendPendingRequest()
          }
        }
      } catch (e: InvalidProtocolBufferNanoException) {
        FirebaseCrashlytics.getInstance().recordException(e)
        telemetryDatabase.getTelemetryDao().removeBefore(time)
        sendPendingRequest()
      }
    }
  }
}

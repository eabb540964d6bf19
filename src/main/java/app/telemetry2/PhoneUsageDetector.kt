/*
 * Decides whether the phone was handled while moving. It keeps GPS samples with speed above 15,
 * keyed by whole second. Each gyroscope sample that falls in such a second adds its summed
 * absolute axes to a sliding window. Detection succeeds once the window mean exceeds 2.2.
 */
package app.telemetry2

import app.logging.TaggedLogger
import app.sensor.sample.GpsData
import app.sensor.sample.MotionSample
import app.sensor.sample.TimeHolder
import sensor.SensorType
import app.init.task.DependentInitTask

object PhoneUsageDetector {
  private val logger: TaggedLogger = DependentInitTask("TelemetryDataManager", "yeti-log.txt")

  fun detect(
    gpsDataList: List<GpsData>,
    sensorDataList: List<MotionSample>,
    phoneUsageList: List<TimeHolder>
  ): Boolean {
    // When two samples share a second, toMap keeps the later one's speed.
    val gpsSpeeds: Map<Long, Int> =
      gpsDataList.mapNotNull {
        gpsData ->
        if (gpsData.speed > 15)
          Pair(gpsData.time / 1000, gpsData.speed)
        else
          null
      }.toMap()

    if (gpsSpeeds.isEmpty()) {
      logger.log("PhoneUsageDetector: no proper gps samples with speed")
      return false
    }

    val map = mutableMapOf<Long, Float>()

    for (sensorData in sensorDataList.filter {
      it.sensorType == SensorType.GYROSCOPE.code
    }) {
      gpsSpeeds[sensorData.time / 1000]?.also {
        // The keys are copied first so that entries can be removed during the loop. For example,
        // at time 12000 a key of 6500 is dropped and 7000 is kept.
        map.keys.toMutableList().forEach {
          if (it < sensorData.time - 5000) {
            map.remove(it)
          }
        }

        map[sensorData.time] = Math.abs(sensorData.x) + Math.abs(sensorData.y) + Math.abs(
          sensorData.z
        )

        // This is a mean over the window, not a sum. For example, three samples of 0.8 give 0.8,
        // which is below 2.2 and does not report use.
        val avg = map.values.sum() / map.size

        if (avg > 2.2) {
          // mutableMapOf keeps insertion order, so these are the oldest and newest samples still
          // in the window.
          val firstTimestamp = map.keys.first()
          val lastTimestamp = map.keys.last()
          logger.log("PhoneUsageDetector: phone used from sensors avg: $avg from: $firstTimestamp to $lastTimestamp")
          return true
        }
      }
    }
    logger.log("PhoneUsageDetector: phone used NOT detected from sensors")

    return false
  }
}

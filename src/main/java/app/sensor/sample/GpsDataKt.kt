/*
 * Converts GpsData to and from a Metrics message field by field: time travels as sequence, speed
 * as width, accuracy as height and bearing as depth.
 */
package app.sensor.sample

import app.messages2.Metrics

fun GpsData.toSample(): Metrics {
    val sample = Metrics()
    sample.latitude = latitude
    sample.longitude = longitude
    sample.sequence = time
    sample.width = speed
    sample.height = accuracy
    sample.depth = bearing
    return sample
}

fun Metrics.fromSample(): GpsData = GpsData(
    latitude = latitude,
    longitude = longitude,
    time = sequence,
    speed = width,
    accuracy = height,
    bearing = depth
)

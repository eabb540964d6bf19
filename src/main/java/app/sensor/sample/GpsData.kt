/*
 * Holds one GPS fix as a serializable value, with coordinates as doubles, a mutable time, and
 * speed, accuracy and bearing as integers.
 */
package app.sensor.sample

import java.io.Serializable

class GpsData(
    val latitude: Double,
    val longitude: Double,
    var time: Long,
    val speed: Int,
    val accuracy: Int,
    val bearing: Int
) : Serializable {

    /**
     * Prints every field on its own line, each formatted through %s.
     */
    override fun toString(): String = String.format(
        "GpsData[\n" +
                "latitude = %s\n" +
                "longitude = %s\n" +
                "time = %s\n" +
                "speed = %s\n" +
                "accuracy = %s\n" +
                "bearing = %s\n" +
                "]",
        latitude,
        longitude,
        time,
        speed,
        accuracy,
        bearing
    )
}

/*
 * Builds a YanosikLocation that carries over only latitude, longitude, accuracy and altitude from
 * the simple location.
 */
package location3

import pl.lorletix.libraries.events.model.ISimpleLocation
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation

fun ISimpleLocation.toYanosikLocation(): YanosikLocation {
    val result = YanosikLocation("",
            latitude,
            longitude)
    result.accuracy = accuracy
    result.altitude = altitude
    return result
}

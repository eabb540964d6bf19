package app.geo

import app.geo2.distanceMeters
import app.geo2.projectOntoLine
import pl.lorletix.libraries.events.model.ISimpleLocation
import pl.lorletix.libraries.events.model.SimpleLocation
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates
import kotlin.math.abs

/**
 * One straight piece of a road, from [firstPoint] to [secondPoint].
 */
class LineProjector(val firstPoint: Coordinates, val secondPoint: Coordinates) {

    /** The nearest point of this piece to [location]. */
    fun projectOnLine(location: ISimpleLocation): ISimpleLocation =
        location.projectOntoLine(firstPoint.toApiLocation() to secondPoint.toApiLocation())

    /** Metres from [point] to the nearest point of this piece. */
    fun distanceTo(point: Coordinates): Double {
        val location = point.toApiLocation()
        return location.distanceMeters(projectOnLine(location))
    }
}

fun Coordinates.toApiLocation(): ISimpleLocation = SimpleLocation(latitude, longitude)

/**
 * True when [heading] differs from [bearing] by at most [tolerance] degrees, either way round.
 */
fun isWithinBearing(bearing: Double, heading: Double, tolerance: Int): Boolean {
    var difference = abs(bearing - heading) % 360.0
    if (difference > 180.0) difference = 360.0 - difference
    return difference <= tolerance
}

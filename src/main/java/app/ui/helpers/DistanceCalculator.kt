package app.ui.helpers

import app.sensor.sample.GpsData
import pl.lorletix.libraries.events.model.ISimpleLocation
import pl.lorletix.libraries.events.model.SimpleLocation
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates
import kotlin.math.roundToInt

/**
 * Distances in metres and bearings in whole degrees between positions, and the rounding of
 * distances for display.
 */
object DistanceCalculator {

    /** The nearest multiple of [step], e.g. 430 with step 50 gives 450. */
    @JvmStatic
    fun roundToMultiple(value: Int, step: Int): Int = (value.toDouble() / step).roundToInt() * step

    @JvmStatic
    fun roundTo(value: Int, step: Int) = roundToMultiple(value, step)

    @JvmStatic
    fun roundDistance(value: Int, step: Int) = roundToMultiple(value, step)

    @JvmStatic
    fun roundToStep(value: Int, step: Int) = roundToMultiple(value, step)

    @JvmStatic
    fun distance(from: ISimpleLocation, to: ISimpleLocation): Double = from.roundedDistanceTo(to).toDouble()

    @JvmStatic
    fun heading(from: ISimpleLocation, to: ISimpleLocation): Int = from.bearingTo(to).toInt()

    @JvmStatic
    fun distanceBetween(from: ISimpleLocation, to: Coordinates): Double = distance(from, to.toSimpleLocation())

    @JvmStatic
    fun bearingBetween(from: ISimpleLocation, to: Coordinates): Int = heading(from, to.toSimpleLocation())

    @JvmStatic
    fun bearingBetween(from: ISimpleLocation, to: ISimpleLocation): Int = heading(from, to)

    /** Length of the track through [points], in whole metres. */
    @JvmStatic
    fun calculateDistance(points: List<GpsData>): Long =
        points.zipWithNext { a, b ->
            distance(SimpleLocation(a.latitude, a.longitude), SimpleLocation(b.latitude, b.longitude))
        }.sum().toLong()

    private fun Coordinates.toSimpleLocation() = SimpleLocation(latitude, longitude)
}

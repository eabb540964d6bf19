/*
 * Gives each alternative-route cloud one of four corner anchors, based on how close its neighbors
 * lie on the map. The clouds are ranked separately by longitude and by latitude. Each ranking
 * yields a left/right or top/bottom choice keyed by timestamp, and the two choices are joined into
 * a CloudPosition stored in the cloud's anchorDefault. The passed cloud objects are mutated, and
 * an empty list throws from spanOf.
 */
package app.geo2

import app.geo2.RouteConverter.AlternativeCloud
import kotlin.math.abs

class CloudPlacer {

    enum class HorizontalPosition {
        LEFT,
        RIGHT;

        fun toCloudPosition(other: VerticalPosition) = CloudPosition.of(other, this)
    }

    enum class VerticalPosition {
        TOP,
        BOTTOM
    }

    enum class CloudPosition(val vertical: VerticalPosition?, val horizontal: HorizontalPosition?) {
        DEFAULT(null, null),
        TOP_LEFT(VerticalPosition.TOP, HorizontalPosition.LEFT),
        TOP_RIGHT(VerticalPosition.TOP, HorizontalPosition.RIGHT),
        BOTTOM_LEFT(VerticalPosition.BOTTOM, HorizontalPosition.LEFT),
        BOTTOM_RIGHT(VerticalPosition.BOTTOM, HorizontalPosition.RIGHT);

        companion object {
            /**
             * Every pair of non-null parts matches one of the four corner constants; DEFAULT, with
             * null parts, is the fallback.
             */
            fun of(topBottom: VerticalPosition, leftRight: HorizontalPosition): CloudPosition {
                return values().firstOrNull {
                    it.vertical == topBottom && it.horizontal == leftRight
                } ?: DEFAULT
            }
        }
    }

    private val clouds: MutableList<RouteConverter.AlternativeCloud> = ArrayList()
    private val AlternativeCloud.latitude
        get() = suggestedPosition.latitude
    private val AlternativeCloud.longitude
        get() = suggestedPosition.longitude

    fun placeClouds(newClouds: List<RouteConverter.AlternativeCloud>) {
        // The incoming list replaces any clouds kept from an earlier call.
        clouds.clear()
        clouds.addAll(newClouds)
        val longitudeSpan = clouds.spanOf { target -> target.longitude }
        val latitudeSpan = clouds.spanOf { target -> target.latitude }
        val sortedByLongitude = clouds.sortedBy { item -> item.longitude }
        val sortedByLatitude = clouds.sortedBy { item -> item.latitude }
        // Worked case for longitudes 1, 2 and 5. The first cloud has no left neighbor, so its gap
        // is 10 against 1 and it gets RIGHT. The middle cloud compares 1 with 3 and gets LEFT, and
        // the last compares 3 with 10 and gets LEFT. Ties also give LEFT.
        val horizontalPositions =
            sortedByLongitude.mapWithNeighbors { prev, target, next ->
                val sideLength = 10.0
                val distToLeft = (prev?.let { left -> abs(left.longitude - target.longitude) }
                    ?: sideLength) / longitudeSpan
                val distToRight = (next?.let { right -> abs(right.longitude - target.longitude) }
                    ?: sideLength) / longitudeSpan
                Pair(
                    target.timestamp,
                    if (distToLeft > distToRight) HorizontalPosition.RIGHT else HorizontalPosition.LEFT
                )
            }
        // The ranking is by ascending latitude, so prev is the lower neighbor. A cloud gets TOP
        // when its gap to the lower neighbor exceeds its gap to the higher one, and BOTTOM
        // otherwise.
        val verticalPositions =
            sortedByLatitude.mapWithNeighbors { prev, target, next ->
                val sideLength = 10.0
                val distToTop = (prev?.let { above -> abs(above.latitude - target.latitude) }
                    ?: sideLength) / latitudeSpan
                val distToBottom = (next?.let { below -> abs(below.latitude - target.latitude) }
                    ?: sideLength) / latitudeSpan
                Pair(
                    target.timestamp,
                    if (distToTop > distToBottom) VerticalPosition.TOP else VerticalPosition.BOTTOM
                )
            }

        clouds.forEach { cloud ->

            val cloudTimestamp = cloud.timestamp
            // Lookup is by timestamp, so clouds sharing a timestamp all take the first matching
            // entry's position.
            val horizontalPosition =
                horizontalPositions.first { it.first == cloudTimestamp }.second
            val verticalPosition =
                verticalPositions.first { it.first == cloudTimestamp }.second
            val cloudPosition = horizontalPosition.toCloudPosition(verticalPosition)
            cloud.anchorDefault = cloudPosition
        }
    }

}

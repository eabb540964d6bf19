/*
 * Matches a location to one road feature and chooses its speed limit. Construction splits the
 * coordinates into segments, lets `RoadTracker` find the nearest one, and snaps the location onto
 * it. `applySpeedModels` scores line speed models by heading and by distance to the snapped point,
 * and adopts the best score below 120. `applyPolygonSpeeds` then fills the limit from the
 * highest-priority zone that contains the snapped point, but only if no line model set one.
 * `getSpeedExcess` reports overspeed against the chosen limit.
 */
package app.speedlimit

import app.geo.LineProjector
import app.ui.helpers.msToKmh
import com.mapbox.geojson.Feature
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates
import kotlin.math.abs

class RoadSegmentTracker(coords : List<Coordinates>, private val feature : Feature, location : ILocation) : RoadTracker(location)
{
    private val speedExcessThreshold = 25
    private val headingWeight = 5
    private val distanceWeight = 2

    /**
     * Taken from the feature's id, and may be null.
     */
    var featureId : String? = feature.id()
        private set
    override val segments = buildSegments(coords)
    override val isOneWay = feature.getBooleanProperty("oneway") ?: false

    init
    {
        // Initializers run in source order, so `segments` is built before this call, and this call
        // runs before `snappedLocation` reads `nearestSegment`.
        updateNearestSegment()
    }

    val snappedLocation = YanosikLocation(location).apply {
        nearestSegment.projectOnLine(location).let { latitude = it.latitude; longitude = it.longitude }
    }
    /**
     * A value of -1 means no limit has been found yet.
     */
    var speedLimit = -1
        private set
    var distance = Double.MAX_VALUE

    private fun buildSegments(list : List<Coordinates>) : List<LineProjector>
    {
        val mutableList = mutableListOf<LineProjector>()
        // n coordinates give n-1 segments: 3 points give 2 segments, and fewer than 2 points give
        // none.
        for (i in 0 until list.size - 1)
        {
            mutableList.add(LineProjector(list[i], list[i + 1]))
        }
        return mutableList
    }

    private fun isHeadingMatch(speedModel : SpeedModel) : Boolean
    {
        // The heading errors of the model and this road must differ by less than 20 degrees.
        return abs(speedModel.headingError - headingError) < 20
    }

    private fun isCloseEnough(distance : Int) : Boolean
    {
        // The limit is in the units returned by `roundedDistanceTo`.
        return distance < 30
    }


    fun getSpeedExcess() : Int
    {
        val speed = location.speed.msToKmh()
        val maxSpeed = speedLimit
        // With speed 80 and limit 50, the excess is 30, which is at least 25, so 30 is returned;
        // speed 70 gives 20, which is below 25, so 0 is returned.
        if (maxSpeed == -1 || speed - maxSpeed < speedExcessThreshold) return 0
        return speed - maxSpeed
    }

    //for polylines
    fun applySpeedModels(speedModels : List<SpeedModel>)
    {
        var distForModel : Int
        for (model in speedModels)
        {
            if (!model.isOnRoad) continue
            // Projects this tracker's raw location onto the model's nearest segment, then measures
            // how far that lies from this road's snapped point.
            distForModel = model.nearestSegment.projectOnLine(location).roundedDistanceTo(snappedLocation)
            if (isHeadingMatch(model) && isCloseEnough(distForModel))
                // The score is 5 × heading difference + 2 × distance; a 4 degree difference at
                // distance 10 scores 20 + 20 = 40. A model that fails either test keeps its
                // previous score, which starts at `Float.MAX_VALUE`.
                model.distance = (headingWeight * abs(model.headingError - headingError) + distanceWeight * abs(distForModel)).toFloat()
        }

        val sortedSpeedModels = speedModels.sortedWith(SpeedModelComparator())
        // The lowest score wins, and only if it is below 120.
        if (sortedSpeedModels.isNotEmpty() && sortedSpeedModels[0].distance < 120)
        {
            val limitCandidate = sortedSpeedModels[0]
            speedLimit = limitCandidate.maxSpeed
        }
    }

    //for polygons
    fun applyPolygonSpeeds(polygonsSpeed : List<SpeedLimitZone>)
    {
        // A limit from line models takes precedence over zones.
        if (speedLimit != -1) return

        for (poly in polygonsSpeed)
        {
            poly.matchLocation(snappedLocation)
        }
        val containedPolygons = polygonsSpeed.filter { it.isContained }
        if (containedPolygons.isEmpty()) return

        val zonesByPriority = containedPolygons.sortedWith(PolygonPriorityComparator())
        // After a descending sort, the first zone has the highest priority; if that priority is
        // -1, the limit stays unset.
        if (zonesByPriority[0].priority != -1)
        {
            speedLimit = zonesByPriority[0].speed
        }
    }

    class PolygonPriorityComparator : Comparator<SpeedLimitZone>
    {
        override fun compare(first : SpeedLimitZone, second : SpeedLimitZone) : Int
        {
            // The arguments are swapped to sort by descending priority.
            return compareValues(second.priority, first.priority)
        }

    }

    class SpeedModelComparator : Comparator<SpeedModel>
    {
        override fun compare(first : SpeedModel, second : SpeedModel) : Int
        {
            return compareValues(first.distance, second.distance)
        }
    }
}

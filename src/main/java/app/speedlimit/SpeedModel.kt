/*
 * Represents one line speed-limit feature as a one-way `RoadTracker`. Its coordinates become
 * consecutive segments, and the nearest segment is found at construction. `maxspeed` is read from
 * the feature. `RoadSegmentTracker` writes the `distance` score, which stays at `Float.MAX_VALUE`
 * while unscored.
 */
package app.speedlimit

import app.geo.LineProjector
import com.mapbox.geojson.Feature
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

class SpeedModel(private val feature : Feature, location : ILocation, private val coords : List<Coordinates>) : RoadTracker(location)
{
    /**
     * Being one-way means reversed travel never counts as on the road.
     */
    override val isOneWay = true
    override val segments = buildSegments()
    var distance = Float.MAX_VALUE

    private fun buildSegments() : List<LineProjector>
    {
        val mutableList = mutableListOf<LineProjector>()
        for (i in 0 until coords.size - 1)
        {
            mutableList.add(LineProjector(coords[i], coords[i + 1]))
        }
        return mutableList
    }

    init
    {
        // This runs after `segments` is initialized, because that declaration comes first.
        updateNearestSegment()
    }

    val maxSpeed = feature.getNumberProperty("maxspeed").toInt()
}

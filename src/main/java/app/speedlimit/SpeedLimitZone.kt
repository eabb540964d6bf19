/*
 * Wraps a polygon or multipolygon feature that carries a priority and a speed. A speed of -1 is
 * resolved once, at construction, from the current hour. `matchLocation` tests the snapped
 * location against each ring and sets `isContained` once a ring matches; nothing resets it. The
 * method returns null on every path, so callers read `isContained` instead.
 */
package app.speedlimit

import app.auth.Polygon2
import app.ui.helpers.PolygonChecker
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Polygon
import pl.lorletix.libraries.events.model.ISimpleLocation
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates
import time.Clock
import java.util.Calendar

class SpeedLimitZone(private val feature : Feature)
{
    private val nightSpeed = 60
    private val daySpeed = 50
    val priority = feature.getProperty("priority").asInt
    var speed = feature.getProperty("speed").asInt
        private set
    var isContained = false
        private set

    init
    {
        // -1 means the zone's limit depends on the hour of day
        if (speed == -1)
        {
            val hour = Clock.getCalendar().get(Calendar.HOUR_OF_DAY)
            // Hour 23 or hours 0–4 give 60; hour 5 gives 50.
            speed = if (hour == 23 || hour in 0..4) nightSpeed else daySpeed
        }
    }

    fun matchLocation(snappedLocation : ISimpleLocation) : Polygon2?
    {
        if (feature.geometry() is Polygon)
        {
            val coordinates = (feature.geometry() as Polygon).coordinates() ?: return null
            // Each ring is tested on its own, and the first hit ends the search.
            for (polygon in coordinates)
            {
                val coordList = polygon.map { Coordinates(it.latitude(), it.longitude()) }
                if (PolygonChecker.isInsidePolygon(Polygon2(coordList), snappedLocation))
                {
                    isContained = true
                    return null
                }
            }
        }
        else if (feature.geometry() is com.mapbox.geojson.MultiPolygon)
        {
            val coordinates = (feature.geometry() as com.mapbox.geojson.MultiPolygon).coordinates()
            for (multiPoly in coordinates)
            {
                val coordList = mutableListOf<Coordinates>()
                // Stops as soon as an earlier polygon has matched.
                if (isContained) return null
                for (polygon in multiPoly)
                {
                    coordList.clear()
                    coordList.addAll(polygon.map { Coordinates(it.latitude(), it.longitude()) })
                    if (PolygonChecker.isInsidePolygon(Polygon2(coordList), snappedLocation))
                    {
                        isContained = true
                        // `break` only leaves the ring loop; the next outer pass returns at the
                        // contained check above.
                        break
                    }
                }
            }
        }
        return null
    }
}

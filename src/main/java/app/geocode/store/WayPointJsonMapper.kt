/*
 * Converts waypoint lists, coordinates and type enums to and from primitive stored forms. A
 * waypoint list becomes a Gson JSON array of objects with placeName, coordinates and isGoThrough.
 * Their coordinates use the semicolon string from coordinatesToString, and reading reverses this
 * through parseCoordinates.
 */
package app.geocode.store

import app.geocode3.PlaceType
import app.geocode3.PoiType
import app.poi5.RouteDescription
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import pl.lorletix.mobi.android.vwfs.services.navi.model.navi.WayPoint
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

class WayPointJsonMapper {

    fun wayPointsToJson(wayPoints: List<WayPoint?>?): String {
        val jsonArray = JsonArray()
        // A null list yields "[]"; a null element adds a JSON null entry because toJsonObject
        // returns null for it.
        wayPoints?.forEach {
            jsonArray.add(it.toJsonObject())
        }

        return Gson().toJson(jsonArray)
    }

    /**
     * Null or empty input yields null from Gson; JSON null entries are dropped, as are objects
     * without coordinates.
     */
    fun wayPointsFromJson(wayPoints: String?): List<WayPoint>? {
        return Gson()
            .fromJson(wayPoints, JsonArray::class.java)
            ?.asIterable()
            ?.mapNotNull { if (it.isJsonNull) null else it.asJsonObject }
            ?.mapNotNull { it.toWayPoint() }
    }

    fun toGeocodePoiType(code: Int): PoiType {
        return PoiType.fromCode(code)
    }

    fun geocodePoiTypeToInt(geocodePoiType: PoiType): Int {
        return geocodePoiType.code
    }

    fun toPlaceType(code: Int): PlaceType {
        return PlaceType.fromCode(code)
    }

    fun placeTypeToInt(placeType: PlaceType): Int {
        return placeType.code
    }

    // Stored as "latitude;longitude;altitude".
    fun coordinatesToString(coordinates: Coordinates?): String? {
        return coordinates?.let {
            "${it.latitude};${it.longitude};${it.altitude}"
        }
    }

    /**
     * Example: "52.1;21.0;0.0" gives latitude 52.1, longitude 21.0 and altitude 0.0; fewer than
     * three parts or a non-numeric part throws.
     */
    fun parseCoordinates(data: String): Coordinates {
        val parts = data.splitToSequence(";").map { it.toDouble() }.toList()
        return Coordinates(parts[0], parts[1], parts[2])
    }

    private fun WayPoint?.toJsonObject(): JsonObject? {
        if (this == null) return null
        return JsonObject().also {
            it.addProperty("placeName", label.text)
            it.addProperty("coordinates", coordinatesToString(coordinates))
            it.addProperty("isGoThrough", isEnabled)
        }
    }

    private fun JsonObject.toWayPoint(): WayPoint? {
        return WayPoint().apply {
            label = RouteDescription(get("placeName")?.asString)
            // The return null inside apply exits toWayPoint itself, so an object without
            // coordinates maps to null and is skipped by mapNotNull.
            coordinates = parseCoordinates(get("coordinates")?.asString ?: return null)
            // A missing isGoThrough reads as true; only an explicit false disables the waypoint.
            isEnabled = get("isGoThrough")?.asBoolean != false
        }
    }

}

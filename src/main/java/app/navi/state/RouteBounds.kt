/*
 * Computes a map bounding box either from route polylines, decoded at precision 6, or from a list
 * of points. Both methods skip NaN coordinates and any outside the open ranges of ±90 latitude and
 * ±360 longitude, then pass north, east, south and west to LatLngBounds.from.
 */
package app.navi.state

import com.mapbox.geojson.utils.PolylineUtils
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint
import app.route2.Route

internal class RouteBounds {

    companion object {

        /**
         * Exclusive limits, so a latitude of exactly 90 or -90 is skipped.
         */
        private fun isValidLatitude(lat: Double): Boolean =
            lat < 90 && lat > -90

        private fun isValidLongitude(lng: Double): Boolean =
            lng < 360 && lng > -360

        fun boundsOfRoutes(routes: List<Route>): LatLngBounds {
            // Start values are inverted so the first valid point sets both min and max; with no
            // valid point they reach LatLngBounds.from unchanged, north -90 and south 90.
            var minLat = 90.0
            var maxLat = -90.0
            var minLng = 360.0
            var maxLng = -360.0

            routes.forEach { route ->
                PolylineUtils
                    .decode(route.geometry, 6)
                    .forEach {
                        val lat = it.latitude()
                        val lng = it.longitude()
                        val nums = !(lat.isNaN() || lng.isNaN())
                        val valid = isValidLatitude(lat) && isValidLongitude(lng)
                        if (nums && valid) {
                            if (lat < minLat) minLat = lat
                            if (lat > maxLat) maxLat = lat
                            if (lng > maxLng) maxLng = lng
                            if (lng < minLng) minLng = lng
                        }
                    }
            }

            // Points (52.1, 21.0) and (50.0, 19.9) give from(52.1, 21.0, 50.0, 19.9).
            return LatLngBounds.from(maxLat, maxLng, minLat, minLng)
        }

        fun boundsOfPoints(points: List<GeoPoint>): LatLngBounds {
            var minLat = 90.0
            var maxLat = -90.0
            var minLng = 360.0
            var maxLng = -360.0

            points.forEach {
                val lat = it.latitude
                val lng = it.longitude
                val nums = !(lat.isNaN() || lng.isNaN())
                val valid = isValidLatitude(lat) && isValidLongitude(lng)

                if (nums && valid) {
                    if (lat < minLat) minLat = lat
                    if (lat > maxLat) maxLat = lat
                    if (lng > maxLng) maxLng = lng
                    if (lng < minLng) minLng = lng
                }
            }

            return LatLngBounds.from(maxLat, maxLng, minLat, minLng)
        }
    }
}

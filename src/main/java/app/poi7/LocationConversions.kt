/*
 * Helper and extension functions that turn camera positions, LatLng values and network Coordinates
 * into ISimpleLocation objects, and turn a Quadruple into a list.
 */
package app.poi7

import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import pl.lorletix.libraries.events.model.ISimpleLocation
import pl.lorletix.libraries.events.model.SimpleLocation
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

// --- Conversion Extensions ---

/**
 * Converts a Quadruple into a List.
 */
fun <T> Quadruple<out T, out T, out T, out T>.toList(): List<T> =
    listOf(first, second, third, fourth)

// CameraPosition → ISimpleLocation

fun cameraPositionToLocation(position: CameraPosition): ISimpleLocation = with(position) {
    // Only the camera target and bearing are set. Bearing is narrowed from Double to Float, and
    // zoom and tilt are dropped.
    YanosikLocation().also { it.latitude = target.latitude; it.longitude = target.longitude; it.bearing = bearing.toFloat() }
}

// LatLng → ISimpleLocation
fun LatLng.toLocation(): ISimpleLocation {
    // Keeps latitude and longitude only.
    return SimpleLocation(latitude, longitude)
}

// Coordinates → ISimpleLocation
fun coordinatesToLocation(coordinates: Coordinates): ISimpleLocation {
    return SimpleLocation(coordinates.latitude, coordinates.longitude)
}

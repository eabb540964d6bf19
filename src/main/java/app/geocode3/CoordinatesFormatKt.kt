/*
 * Formats coordinates as "latitude, longitude" text, cutting each value's text to digits
 * characters, e.g. 52.2296756 with 7 becomes 52.2296.
 */
package app.geocode3

import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

fun Coordinates.formatCoordinates(digits: Int = 7): String
    = "${latitude.toString().take(digits)}, ${longitude.toString().take(digits)}"

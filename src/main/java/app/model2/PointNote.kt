package app.model2

import geo.GeoPoint

/**
 * Holds text attached to a geographic point, together with its time value.
 */
class PointNote(val point: GeoPoint, val text: String, val time: Long)

/*
 * Pairs a GeoPoint with text and a Long time value.
 */
package app.model2

import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint

class PointNote(val point: GeoPoint, val text: String, val time: Long)

/*
 * Holds one route sample: a location, its speed value and its timestamp.
 */
package app.route

import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint

class PointSample(val point : GeoPoint, val speedValue : Double, val timestamp : Long)

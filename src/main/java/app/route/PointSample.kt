package app.route

import points.GeoPoint

/**
 * An immutable value; all three fields are fixed at construction.
 */
class PointSample(val point : GeoPoint, val speedValue : Double, val timestamp : Long)

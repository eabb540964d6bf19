/*
 * Holds a list of PointNote entries, each one a point with text and a time.
 */
package app.model2

class CloudSet(val clouds: List<PointNote>)

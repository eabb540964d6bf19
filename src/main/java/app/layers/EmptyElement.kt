/*
 * Marker type with no fields of its own that passes a null builder to MapMarker.
 */
package app.layers

class EmptyElement protected constructor() : MapMarker(null)

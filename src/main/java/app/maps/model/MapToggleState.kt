/*
 * Immutable holder for a single enabled flag of a map toggle.
 */
package app.maps.model

class MapToggleState(val enabled: Boolean)

/*
 * Value object whose equality compares only the isActive flag.
 */
package app.maps.model

data class MapLocationFilterEvent(val isActive: Boolean)

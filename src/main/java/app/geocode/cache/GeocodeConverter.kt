/*
 * Turns a WaypointsGeocode into a SimpleGeocodeRecord, the form that AbstractGeocodeManager passes
 * to toEntity before each insert or update.
 */
package app.geocode.cache

import pl.lorletix.mobi.android.vwfs.services.geocode.WaypointsGeocode
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

fun toRecord(geocode: WaypointsGeocode): GeocodeRecord {
	val geocodeAdapter = geocode.geocodeAdapter
	val coordinates = geocodeAdapter.getLocation()
	// A missing location gives null coordinates rather than failing, and only the latitude and
	// longitude are kept.
	val coord = coordinates?.let { Coordinates(it.latitude, it.longitude) }
	// Each record field takes the value named beside it. advertIdentifier goes into distance,
	// which GeocodeRecord exposes again as advertIdentifier, so keys from nextKey reach the stored
	// entity.
	return SimpleGeocodeRecord(
		timestamp = geocodeAdapter.timestamp,
		street = geocodeAdapter.title,
		postalCode = geocodeAdapter.subtitle,
		country = geocodeAdapter.street,
		placeName = geocodeAdapter.postalCode,
		region = geocodeAdapter.label,
		locationType = geocodeAdapter.coordinates,
		coordinates = coord,
		city = geocodeAdapter.country,
		name = geocodeAdapter.city,
		comment = geocodeAdapter.region,
		waypoints = geocode.wayPoints,
		poiType = geocode.poiType,
		distance = geocode.advertIdentifier
	)
}

/*
 * Gives GeocodeRecord a concrete type that toRecord can build. Every argument goes straight to the
 * base constructor.
 */
package app.geocode.cache

import app.geocode3.PlaceType
import app.geocode3.PoiType
import pl.lorletix.mobi.android.vwfs.services.navi.model.navi.WayPoint
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

/**
 * Unlike the base class, no argument has a default, so callers state all fourteen values, with
 * null where the type allows it.
 */
class SimpleGeocodeRecord(
	name: String,
	coordinates: Coordinates?,
	timestamp: Long,
	street: String?,
	postalCode: String?,
	country: String?,
	placeName: String?,
	region: String?,
	locationType: PlaceType?,
	city: String?,
	comment: String?,
	waypoints: List<WayPoint>?,
	poiType: PoiType?,
	distance: Long
) : GeocodeRecord(
	name = name,
	coordinates = coordinates,
	timestamp = timestamp,
	street = street,
	postalCode = postalCode,
	country = country,
	placeName = placeName,
	region = region,
	locationType = locationType,
	city = city,
	comment = comment,
	waypoints = waypoints,
	poiType = poiType,
	distance = distance
)

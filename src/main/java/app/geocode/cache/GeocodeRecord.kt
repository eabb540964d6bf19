/*
 * Holds one stored place as fourteen mutable fields. The managers' entities are filled from it
 * through copyFrom, and GeocodeAdapter turns it back into a WaypointsGeocode. A second set of
 * names maps onto the same fields by property delegation, so code written against the
 * GeocodeDescription names reads and writes these fields directly.
 */
package app.geocode.cache

import app.geocode3.PlaceType
import app.geocode3.PoiType
import app.geocode3.toWaypointsGeocode
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeAdapter
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeDescription
import pl.lorletix.mobi.android.vwfs.services.geocode.WaypointsGeocode
import pl.lorletix.mobi.android.vwfs.services.navi.model.navi.WayPoint
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

/**
 * Defaults leave strings empty and the types at CITY and UNKNOWN_POI_TYPE. Every field except
 * name, timestamp and distance also accepts null.
 */
abstract class GeocodeRecord(
	var name: String = "",
	var coordinates: Coordinates? = null,
	var timestamp: Long = 0,
	var street: String? = "",
	var postalCode: String? = "",
	var country: String? = "",
	var placeName: String? = "",
	var region: String? = "",
	var locationType: PlaceType? = PlaceType.CITY,
	var city: String? = "",
	var comment: String? = "",
	var waypoints: List<WayPoint>? = null,
	var poiType: PoiType? = PoiType.UNKNOWN_POI_TYPE,
	var distance: Long = 0
) {

	/**
	 * Each alias reads and writes the field it delegates to. Setting advertIdentifier to 7 sets
	 * distance to 7, and setting cityName changes street.
	 */
	var recordTimestamp by this::timestamp
	var cityName by this::street
	var community by this::postalCode
	var district by this::country
	var placeType by this::locationType
	var poiName by this::city
	var quarter by this::comment
	var geocodePoiType by this::poiType
	var advertIdentifier by this::distance

	/**
	 * Null strings become empty strings here. placeType, coordinates and geocodePoiType pass
	 * through unchanged, null included.
	 */
	fun toGeocodeAdapter(): GeocodeAdapter {
		val geocodeDescription = GeocodeDescription()
		geocodeDescription.recordTimestamp = timestamp
		geocodeDescription.cityName = street ?:""
		geocodeDescription.community = postalCode ?:""
		geocodeDescription.district = country ?:""
		geocodeDescription.placeName = placeName ?:""
		geocodeDescription.region = region ?:""
		geocodeDescription.placeType = locationType
		geocodeDescription.coordinates = coordinates
		geocodeDescription.poiName = city ?:""
		geocodeDescription.name = name
		geocodeDescription.quarter = comment ?:""
		geocodeDescription.geocodePoiType = poiType
		geocodeDescription.advertIdentifier = distance
		return GeocodeAdapter(geocodeDescription)
	}

	/**
	 * The waypoints are passed to the conversion separately, because the description built above
	 * gets no waypoints.
	 */
	fun toWaypointsGeocode(): WaypointsGeocode = toGeocodeAdapter().toWaypointsGeocode(waypoints)

	/**
	 * Copies all fourteen fields, which is how each manager's toEntity fills a new entity. The
	 * waypoints list is shared, not duplicated.
	 */
	fun copyFrom(item: GeocodeRecord) {
		this.timestamp = item.timestamp
		this.street = item.street
		this.postalCode = item.postalCode
		this.country = item.country
		this.placeName = item.placeName
		this.region = item.region
		this.locationType = item.locationType
		this.coordinates = item.coordinates
		this.city = item.city
		this.name = item.name
		this.comment = item.comment
		this.waypoints = item.waypoints
		this.poiType = item.poiType
		this.distance = item.distance
	}
}

/*
 * Wraps a GeocodeDescription so it can be used as an IGeocode. Most properties and flags read and
 * write straight through to the description, while distance, heading and a YanosikLocation built
 * from the description's coordinates are held on the adapter itself. setLocation updates both the
 * description's coordinates and the held location so the two agree. updateDistances fills in
 * distance and heading from a reference position. Parcelling writes the description, distance,
 * heading and location in that order, and the Parcel constructor reads them back in the same
 * order.
 */
package pl.lorletix.mobi.android.vwfs.services.geocode

import android.os.Parcel
import android.os.Parcelable

import app.geocode3.PlaceType
import app.ui.helpers.DistanceCalculator

import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.mobi.android.vwfs.events.IGeocode
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

class GeocodeAdapter : IGeocode {
	private var distance: Double = 0.0
	private var heading: Int = 0
	private var location: YanosikLocation? = null

	/**
	 * Stored in the description's recordTimestamp rather than in a field on the adapter.
	 */
	var timestamp: Long
		get() = description.recordTimestamp
		set(value) {
			description.recordTimestamp = value
		}

	val description: GeocodeDescription
	var title: String
		get() = description.cityName
		set(value) {
			description.cityName = value
		}
	val subtitle: String
		get() = description.community
	val street: String
		get() = description.district
	val city: String
		get() = description.name
	val postalCode: String
		get() = description.placeName
	val coordinates: PlaceType?
		get() = description.placeType
	val country: String
		get() = description.poiName
	val region: String
		get() = description.quarter
	val label: String
		get() = description.region

	/**
	 * enabled becomes the description's custom start point flag and complete becomes its
	 * customized flag.
	 */
	constructor(enabled: Boolean, complete: Boolean) {
		this.description = GeocodeDescription()
		this.location = toYanosikLocation(description.coordinates)
		setEnabled(enabled)
		setActive(complete)
	}

	constructor(geoCodeDescription: GeocodeDescription = GeocodeDescription()) {
		this.description = geoCodeDescription
		this.location = toYanosikLocation(geoCodeDescription.coordinates)
	}

	/**
	 * The delegated constructor first derives location from the description's coordinates, and
	 * then the location read from the parcel replaces it. The !! throws if the parcel holds a null
	 * description.
	 */
	constructor(parcel: Parcel) : this(parcel.readParcelable<GeocodeDescription>(GeocodeDescription::class.java.getClassLoader())!!) {
		this.distance = parcel.readDouble()
		this.heading = parcel.readInt()
		this.location = parcel.readParcelable<YanosikLocation>(YanosikLocation::class.java.getClassLoader())
	}

	/**
	 * Returns null when coordinates is null. Otherwise it returns a new location with provider
	 * "geocode" and only latitude and longitude copied.
	 */
	private fun toYanosikLocation(coordinates: Coordinates?): YanosikLocation? {
		if (coordinates != null) {
			val location = YanosikLocation("geocode")
			location.latitude = coordinates.latitude
			location.longitude = coordinates.longitude

			return location
		}

		return null
	}

	fun getDistance(): Double {
		return distance
	}

	fun setDistance(distance: Double) {
		this.distance = distance
	}

	fun setEnabled(enabled: Boolean) {
		description.isCustomStartPoint = enabled
	}

	/**
	 * A null location clears the coordinates as well, so a later rebuild from the description also
	 * gives null.
	 */
	fun setLocation(location: ILocation?) {
		if (location != null) {
			description.coordinates = Coordinates(location.latitude, location.longitude)
		} else {
			description.coordinates = null
		}

		this.location = if (location != null) YanosikLocation(location) else null
	}

	fun setAddress(value: String) {
		description.name = value
	}

	fun setActive(active: Boolean) {
		description.isCustomized = active
	}

	fun setSelected(selected: Boolean) {
		description.isWayPoint = selected
	}

	/**
	 * When this adapter has no location, distance and heading keep their previous values.
	 * Otherwise both are computed with the given location as the first argument and this adapter's
	 * location as the second.
	 */
	fun updateDistances(location: ILocation) {
		if (getLocation() != null) {
			distance = DistanceCalculator.distance(location, getLocation()!!)
			heading = DistanceCalculator.heading(location, getLocation()!!)
		}
	}

	override fun isCustomStartPoint(): Boolean {
		return description.isCustomStartPoint
	}

	override fun getTitle(distanceUnit: Int): String {
		return description.getTitle(distanceUnit)
	}

	override fun getSubtitle(lowercaseAddress: Boolean, separator: String): String {
		return description.getSubtitle(lowercaseAddress, separator)
	}

	override fun getLocation(): ILocation? {
		return location
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The write order must match the read order in the Parcel constructor, or every later field is
	 * read from the wrong position.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeParcelable(description, flags)
		dest.writeDouble(distance)
		dest.writeInt(heading)
		dest.writeParcelable(location, flags)
	}

	override fun isWayPoint(): Boolean {
		return description.isWayPoint
	}

	override fun isCustomized(): Boolean {
		return description.isCustomized
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<GeocodeAdapter> = object : Parcelable.Creator<GeocodeAdapter> {
			override fun createFromParcel(`in`: Parcel): GeocodeAdapter {
				return GeocodeAdapter(`in`)
			}

			override fun newArray(size: Int): Array<GeocodeAdapter?> {
				return arrayOfNulls(size)
			}
		}
	}
}

/*
 * Implements IGeocode as a placeholder that carries no address. Title and subtitle are always
 * empty strings, the location stays null and the three flag getters return fields that stay false.
 * Parcelling writes nothing and the Parcel constructor reads nothing, so a trip through CREATOR
 * gives back another blank instance.
 */
package pl.lorletix.mobi.android.vwfs.services.geocode

import android.os.Parcel
import android.os.Parcelable

import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.mobi.android.vwfs.events.IGeocode

class EmptyGeocodeAdapter : IGeocode {
	private var valid: Boolean = false
	private var pending: Boolean = false
	private var cached: Boolean = false
	private var location: ILocation? = null
	private var street = ""
	private var city = ""
	private var postalCode = ""
	private var country = ""
	private var region: String = ""
	private var label = ""
	private var query = ""

	constructor() {}

	override fun isCustomStartPoint(): Boolean {
		return pending
	}

	override fun getTitle(distanceUnit: Int): String {
		return ""
	}

	override fun getSubtitle(lowercaseAddress: Boolean, separator: String): String {
		return ""
	}

	override fun getLocation(): ILocation? {
		return location
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {}

	override fun isWayPoint(): Boolean {
		return valid
	}

	override fun isCustomized(): Boolean {
		return cached
	}

	/**
	 * Reads nothing, mirroring the empty writeToParcel, so the reader and writer consume the same
	 * number of bytes.
	 */
	constructor(parcel: Parcel) {}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<EmptyGeocodeAdapter> = object : Parcelable.Creator<EmptyGeocodeAdapter> {
			override fun createFromParcel(`in`: Parcel): EmptyGeocodeAdapter {
				return EmptyGeocodeAdapter(`in`)
			}

			override fun newArray(size: Int): Array<EmptyGeocodeAdapter?> {
				return arrayOfNulls(size)
			}
		}
	}
}

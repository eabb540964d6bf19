/*
 * Pairs one GeocodeAdapter with a list of WayPoint values and exposes the adapter's labels,
 * location and timestamp as its own properties, so writes through them change the adapter. The
 * adapter is parcelled first and the typed waypoint list second, and the Parcel constructor reads
 * them back in that order.
 */
package pl.lorletix.mobi.android.vwfs.services.geocode

import android.os.Parcel
import android.os.Parcelable
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.mobi.android.vwfs.services.navi.model.navi.WayPoint
import app.geocode3.PoiType
import java.io.Serializable

class WaypointsGeocode(val geocodeAdapter: GeocodeAdapter,
                       val wayPoints: List<WayPoint>) : Parcelable, Serializable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(geocodeAdapter, flags)
        parcel.writeTypedList(wayPoints)
    }

    /**
     * A null adapter in the parcel throws, and a missing list becomes an empty one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(GeocodeAdapter::class.java.classLoader)!!,
        parcel.createTypedArrayList(WayPoint.CREATOR) ?: listOf<WayPoint>()
    )
    {
    }

    companion object CREATOR : Parcelable.Creator<WaypointsGeocode> {
        override fun createFromParcel(parcel: Parcel): WaypointsGeocode {
            return WaypointsGeocode(parcel)
        }

        override fun newArray(size: Int): Array<WaypointsGeocode?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads and writes the adapter's description, so the change reaches every holder of the same
     * adapter.
     */
    var advertIdentifier: Long
        get() = geocodeAdapter.description.advertIdentifier
        set(value) {
            geocodeAdapter.description.advertIdentifier = value
        }

    var name: String
        get() = geocodeAdapter.title
        set(value) {
            geocodeAdapter.title = value
        }

    val location: ILocation
        get() = geocodeAdapter.getLocation()!!

    val poiType: PoiType?
        get() = geocodeAdapter.description.geocodePoiType

    val cityName: String
        get() = geocodeAdapter.city

    /**
     * Returns the adapter's postalCode; placeName below likewise returns its country.
     */
    val districtName: String
        get() = geocodeAdapter.postalCode

    val placeName: String
        get() = geocodeAdapter.country

    var recordTimestamp: Long
        get() = geocodeAdapter.timestamp
        set(value) {
            geocodeAdapter.timestamp = value
        }

    val description: String
        get() = geocodeAdapter.getTitle()


    fun getSubtitle(skipTitle: Boolean = true, separator: String = " • "): String {
        // Passes both arguments straight to the adapter.
        return geocodeAdapter.getSubtitle(skipTitle, separator)
    }
}

package pl.lorletix.mobi.android.vwfs.services.geocode

import android.os.Parcel
import android.os.Parcelable
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.mobi.android.vwfs.services.navi.model.navi.WayPoint
import app.geocode3.PoiType
import java.io.Serializable

/**
 * Pairs a GeocodeAdapter with its way points. Most properties read and write through to geocode.
 */
class WaypointsGeocode(val geocode: GeocodeAdapter,
                       val wayPoints: List<WayPoint>) : Parcelable, Serializable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Read back in this same order by the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(geocode, flags)
        parcel.writeTypedList(wayPoints)
    }

    /**
     * A missing list becomes an empty one, while a missing geocode throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(GeocodeAdapter::class.java.classLoader)!!,
        parcel.createTypedArrayList(WayPoint.CREATOR) ?: listOf<WayPoint>()
    )
    {
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable lookup
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<WaypointsGeocode> {
        override fun createFromParcel(parcel: Parcel): WaypointsGeocode {
            return WaypointsGeocode(parcel)
        }

        override fun newArray(size: Int): Array<WaypointsGeocode?> {
            return arrayOfNulls(size)
        }
    }

    val advertIdentifier: Long
        get() = geocode.description.advertIdentifier

    var name: String
        get() = geocode.title
        set(value) {
            geocode.title = value
        }

    val location: ILocation
        get() = geocode.location

    val poiType: PoiType?
        get() = geocode.description.geocodePoiType

    val cityName: String
        get() = geocode.city

    val districtName: String
        get() = geocode.postalCode

    val placeName: String
        get() = geocode.country

    /**
     * Setting this changes the wrapped geocode's timestamp.
     */
    var recordTimestamp: Long
        get() = geocode.timestamp
        set(value) {
            geocode.timestamp = value
        }

    val description: String
        get() = geocode.getTitle()


    fun getSubtitle(skipTitle: Boolean = true, separator: String = " • "): String {
        return geocode.getSubtitle(skipTitle, separator)
    }
}

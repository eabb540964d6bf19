/*
 * Adapts a pair of coordinates to the ILocation interface while keeping an
 * android.location.Location in step for callers that need the platform type. The latitude and
 * longitude setters mirror each write into that Location. toLocation returns this same instance,
 * so later setter calls also show up in a Location handed out earlier. Parcelling writes and reads
 * the plain fields in one fixed order, and copy rebuilds a fresh instance field by field.
 */
package pl.lorletix.mobi.android.vwfs.services.navi.service.adapters

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.libraries.events.model.ISimpleLocation
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

/**
 * A location built from geocoded coordinates rather than a fix. hasBearing, hasSpeed and isMocked
 * are always false.
 */
class GeocodeLocation : ILocation {
    /**
     * Initializers assign the backing field without calling the setter. The Location declared
     * below is synced only once a constructor body writes it.
     */
    override var latitude: Double = 0.0
        set(value) { field = value; location.latitude = value }
    override var longitude: Double = 0.0
        set(value) { field = value; location.longitude = value }

    override var time: Long = 0
    override val hasBearing: Boolean get() = false
    override var accuracy: Float = 0f
    override var speed: Float = 0f
    override var bearing: Float = 0f
    override val hasSpeed: Boolean get() = false
    override var altitude: Double = 0.0
    override var label: String = "geocodeLocation"
    override val isMocked: Boolean
        get() = false

    /**
     * Only latitude and longitude reach this Location. Time, speed, accuracy, bearing and altitude
     * stay on this object and are not copied into it.
     */
    private val location = Location("geocode")
    override var isLocked = true

    constructor() {
        location.latitude = latitude
        location.longitude = longitude
        isLocked = true
    }

    /**
     * A null Coordinates gives 0.0 for both axes, and isLocked keeps its true default.
     */
    constructor(coordinates: Coordinates?) {
        this.latitude = coordinates?.latitude ?: 0.0
        this.longitude = coordinates?.longitude ?: 0.0
    }

    override fun toLocation(): Location {
        return this.location
    }

    /**
     * Reads in writeToParcel's order, with speed before accuracy before bearing. A null label
     * becomes an empty string.
     */
    constructor(`in`: Parcel) {
        latitude = `in`.readDouble()
        longitude = `in`.readDouble()
        time = `in`.readLong()
        speed = `in`.readFloat()
        accuracy = `in`.readFloat()
        bearing = `in`.readFloat()
        altitude = `in`.readDouble()
        label = `in`.readString() ?: ""
        isLocked = `in`.readByte().toInt() != 0
    }

    override fun toString(): String {
        return "GeocodeLocation(${toName(7)})"
    }

    override fun copy(): GeocodeLocation {
        // The copy gets its own Location, filled through the latitude and longitude setters, so it
        // never shares the original's instance.
        val result = GeocodeLocation()
        result.latitude = latitude
        result.longitude = longitude
        result.time = time
        result.bearing = bearing
        result.accuracy = accuracy
        result.speed = speed
        result.altitude = altitude
        result.label = label
        result.isLocked = isLocked
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeLong(time)
        dest.writeFloat(speed)
        dest.writeFloat(accuracy)
        dest.writeFloat(bearing)
        dest.writeDouble(altitude)
        dest.writeString(label)
        dest.writeByte((if (isLocked) 1 else 0).toByte())
    }

    companion object CREATOR : Parcelable.Creator<GeocodeLocation> {
        override fun createFromParcel(`in`: Parcel): GeocodeLocation {
            return GeocodeLocation(`in`)
        }

        override fun newArray(size: Int): Array<GeocodeLocation?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Holds one mutable location fix that can be built from an Android Location, another ILocation, a
 * Coordinates value or a Parcel, and turned back into an Android Location. Speed, bearing, mock
 * and lock flags sit in private fields behind the ILocation getters and public setters.
 * writeToParcel and the Parcel constructor must keep the same field order, since a Parcel carries
 * no field names. copy() goes through the ILocation constructor, so a copy keeps only what that
 * constructor reads.
 */
package pl.lorletix.mobi.android.vwfs.services.location

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

class YanosikLocation:ILocation,Parcelable {
    override var time: Long = 0

    override var latitude: Double = 0.0
    override var longitude: Double = 0.0
    override var altitude: Double = 0.0
    override var speed: Float = 0f
    override var bearing: Float = 0f
    override var accuracy: Float = 0f
    override var label: String = "YanosikLocation"

    override val isMocked: Boolean
        get() = fromMockProvider
    /**
     * hasSpeed and hasBearing expose speedKnown and bearingKnown, so the ILocation constructor
     * reads them back into those same fields and copy() keeps both flags.
     */
    override val hasSpeed: Boolean
        get() = speedKnown
    override val isLocked: Boolean
        get() = locked
    override val hasBearing: Boolean
        get() = bearingKnown

    private var bearingKnown: Boolean = false
    private var speedKnown: Boolean = false
    private var fromMockProvider:Boolean=false
        set(value) {field=value}
    private var locked: Boolean = false

    /**
     * Delegating to the no-argument constructor first sets the label to "FROM BACKUP". Every field
     * is then overwritten in the order writeToParcel wrote them, a null label is read back as an
     * empty string, and each flag byte counts as true when nonzero.
     */
    constructor(parcel: Parcel) : this() {
        time = parcel.readLong()
        latitude = parcel.readDouble()
        longitude = parcel.readDouble()
        altitude = parcel.readDouble()
        speed = parcel.readFloat()
        bearing = parcel.readFloat()
        accuracy = parcel.readFloat()
        label = parcel.readString()?:""
        bearingKnown = parcel.readByte() != 0.toByte()
        speedKnown = parcel.readByte() != 0.toByte()
        setIsMocked(parcel.readByte() != 0.toByte())
        setIsLocked(parcel.readByte() != 0.toByte())
    }

    public constructor(label: String, latitude: Double, longitude: Double) {
        this.label = label
        this.latitude = latitude
        this.longitude = longitude
    }

    public constructor(label: String) {
        this.label = label
    }



    /**
     * Gives the label "FROM BACKUP" and leaves every number at zero and every flag false.
     */
    public constructor() : this("FROM BACKUP")

    /**
     * A null location returns early, keeping the default label "YanosikLocation" and zeros. The
     * label takes the provider name, and the locked flag is not read, so it stays false.
     */
    constructor(location: Location?) {
        if (location ==null)return
        this.label = location.provider
        this.time = location.time
        this.accuracy = location.accuracy
        this.bearing = location.bearing
        this.latitude = location.latitude
        this.longitude = location.longitude
        this.altitude = location.altitude
        this.speedKnown = location.hasSpeed()
        this.bearingKnown = location.hasBearing()
        this.speed = location.speed
        this.setIsMocked(location.isFromMockProvider)
    }

    /**
     * Uses the same field mapping as the Location constructor and backs copy(). The locked flag is
     * not copied, so a copy of a locked location reports isLocked as false.
     */
    constructor(location: ILocation?) {
        if (location ==null)return
        this.label = location.label
        this.time = location.time
        this.accuracy = location.accuracy
        this.bearing = location.bearing
        this.latitude = location.latitude
        this.longitude = location.longitude
        this.altitude = location.altitude
        this.speedKnown = location.hasSpeed
        this.bearingKnown = location.hasBearing
        this.speed = location.speed
        this.setIsMocked(location.isMocked)
    }

    /**
     * Only latitude and longitude come across. Time, altitude, speed, bearing and accuracy stay
     * zero, and all flags stay false.
     */
    constructor(location: Coordinates){
        this.label = "from Coordinates"
        this.latitude = location.latitude
        this.longitude = location.longitude
    }

    fun setIsMocked(isMocked: Boolean) {
        this.fromMockProvider = isMocked
    }

    fun setHasBearing(value: Boolean) {
        this.bearingKnown = value
    }

    fun setHasSpeed(value: Boolean) {
        this.speedKnown = value
    }

    fun setIsLocked(value: Boolean) {
        this.locked = value
    }

    override fun copy(): YanosikLocation {
        return YanosikLocation(this)
    }


    /**
     * Zero means the Parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The label is not carried over; the result always has provider "StandardLocation". Setting
     * bearing and speed on an Android Location also marks them as present, so the result reports
     * both even when speedKnown or bearingKnown is false here.
     */
    override fun toLocation(): Location {
        val androidLocation = Location("StandardLocation")
        androidLocation.bearing = bearing
        androidLocation.latitude = latitude
        androidLocation.longitude = longitude
        androidLocation.altitude = altitude
        androidLocation.accuracy = accuracy
        androidLocation.speed = speed
        androidLocation.setTime(time)
        return androidLocation
    }

    /**
     * Altitude and the four flags are left out of this text.
     */
    override fun toString(): String {
        return "YanosikLocation{" +
                "time=" + time +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", speed=" + speed +
                ", bearing=" + bearing +
                ", accuracy=" + accuracy +
                ", provider='" + label + '\''+
                '}';
    }

    /**
     * Writes the numbers, then the label, then bearingKnown, speedKnown, isMocked and isLocked as
     * one byte each (1 or 0). Adding or reordering a field here needs the same change in the
     * Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(time)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeDouble(altitude)
        parcel.writeFloat(speed)
        parcel.writeFloat(bearing)
        parcel.writeFloat(accuracy)
        parcel.writeString(label)
        parcel.writeByte(if (bearingKnown) 1 else 0)
        parcel.writeByte(if (speedKnown) 1 else 0)
        parcel.writeByte(if (isMocked) 1 else 0)
        parcel.writeByte(if (isLocked) 1 else 0)
    }



    /**
     * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that Android
     * looks up to rebuild a YanosikLocation from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<YanosikLocation> {
        override fun createFromParcel(parcel: Parcel): YanosikLocation {
            return YanosikLocation(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, for Parcel code that reads
         * arrays of this type.
         */
        override fun newArray(size: Int): Array<YanosikLocation?> {
            return arrayOfNulls(size)
        }
    }
}

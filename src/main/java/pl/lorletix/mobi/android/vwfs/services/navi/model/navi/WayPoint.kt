/*
 * Holds a route waypoint with optional coordinates, a text label and an enabled flag. It moves
 * between a Parcel, where the three fields travel in a fixed order, and a protobuf Frame built by
 * toProto.
 */
package pl.lorletix.mobi.android.vwfs.services.navi.model.navi

import android.os.Parcel
import android.os.Parcelable
import app.poi5.RouteDescription
import app.proto.Frame
import java.io.Serializable
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

class WayPoint : Parcelable, Serializable {
    var coordinates: Coordinates? = null

    var label: RouteDescription = RouteDescription("")

    var isEnabled: Boolean = false

    /**
     * Both of these constructors set isEnabled to true, overriding the false default above.
     */
    constructor() {
        coordinates = null
        label = RouteDescription("")
        isEnabled = true
    }

    constructor(coordinates: Coordinates) {
        this.coordinates = coordinates
        label = RouteDescription("")
        isEnabled = true
    }

    constructor(`in`: Parcel) {
        coordinates = `in`.readParcelable<Coordinates>(Coordinates::class.java.classLoader)
        label = RouteDescription(`in`.readString())
        isEnabled = `in`.readByte().toInt() != 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Null coordinates are allowed here: writeParcelable records the null and readParcelable
        // in the Parcel constructor returns it.
        dest.writeParcelable(coordinates, flags)
        dest.writeString(label.text)
        dest.writeByte((if (isEnabled) 1 else 0).toByte())
    }

    /**
     * Coordinates must be set first. A waypoint from the no-arg constructor, or one read from a
     * parcel without coordinates, throws at the !! below.
     */
    fun toProto(): Frame {
        val frame = Frame()
        frame.header = coordinates!!.toPoint()
        frame.attribute = label.toProto()
        frame.setFlag(isEnabled)
        return frame
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<WayPoint> = object : Parcelable.Creator<WayPoint> {
            override fun createFromParcel(`in`: Parcel): WayPoint {
                return WayPoint(`in`)
            }

            override fun newArray(size: Int): Array<WayPoint?> {
                return arrayOfNulls(size)
            }
        }
    }

}

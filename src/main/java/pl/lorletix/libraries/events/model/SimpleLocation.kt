/*
 * Immutable implementation of ISimpleLocation; altitude and accuracy default to 0, and
 * @JvmOverloads gives Java callers the shorter constructors. It converts to an Android Location
 * and writes itself to a Parcel. CREATOR reads the four fields back, so writeToParcel and
 * createFromParcel must keep the same field order and types.
 */
package pl.lorletix.libraries.events.model

import android.location.Location
import android.os.Parcel
import android.os.Parcelable

class SimpleLocation @JvmOverloads constructor(override val latitude: Double,
                          override val longitude: Double,
                          override val altitude: Double = 0.0,
                          override val accuracy: Float = 0f) : ISimpleLocation {

    override fun describeContents(): Int { return 0 }

    override fun toString(): String {
        return "SimpleLocation(${toName()})"
    }

    override fun toLocation(): Location {
        // The provider name is an empty string, and only these four fields are set on the new
        // Location.
        return Location("").also {
            it.latitude = latitude
            it.longitude = longitude
            it.altitude = altitude
            it.accuracy = accuracy
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SimpleLocation> {
            override fun createFromParcel(parcel: Parcel): SimpleLocation {
                return parcel.run {
                    // Reads double, double, double, float in the order writeToParcel writes them;
                    // changing either side alone would misread every field.
                    SimpleLocation(latitude = readDouble(),
                            longitude = readDouble(),
                            altitude = readDouble(),
                            accuracy = readFloat())
                }
            }

            override fun newArray(size: Int): Array<SimpleLocation?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeDouble(latitude)
            writeDouble(longitude)
            writeDouble(altitude)
            writeFloat(accuracy)
        }
    }
}

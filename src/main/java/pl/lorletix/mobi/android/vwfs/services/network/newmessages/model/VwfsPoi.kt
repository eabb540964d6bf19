/*
 * A named point of interest with an id, Coordinates and an address. It is built from a NamedRecord
 * and passed as a Parcelable, and its nested Coordinates is written with writeParcelable.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model

import android.os.Parcel
import android.os.Parcelable
import app.messages2.NamedRecord
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

data class VwfsPoi(val id: Long,
                        val coordinates: Coordinates,
                        val name: String,
                        val address: String) : Parcelable {
    /**
     * Reads in writeToParcel's order. The !! throws if the parcel holds a null Coordinates, and a
     * null string is read back as an empty string.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readParcelable<Coordinates>(Coordinates::class.java.classLoader)!!,
            parcel.readString() ?: "",
            parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(coordinates, flags)
        parcel.writeString(name)
        parcel.writeString(address)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VwfsPoi> {
        override fun createFromParcel(parcel: Parcel): VwfsPoi {
            return VwfsPoi(parcel)
        }

        override fun newArray(size: Int): Array<VwfsPoi?> {
            return arrayOfNulls(size)
        }
    }

    object Factory {
        fun fromProto(proto: NamedRecord): VwfsPoi {
            // The record's timestamp serves as the id, its owner as the location, and its title
            // and description as the name and address.
            val id = proto.getTimestamp()
            val owner = proto.owner
            val coordinates = Coordinates(owner)
            val name = proto.title
            val address = proto.description
            return VwfsPoi(id, coordinates, name, address)
        }
    }
}

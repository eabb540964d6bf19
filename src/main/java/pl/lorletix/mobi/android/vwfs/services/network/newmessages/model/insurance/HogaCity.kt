/*
 * Represents a city entry with an id, a post code and a display name, and can be moved as a
 * Parcelable or a Serializable value. The two strings are written postCode first, then
 * displayName.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class HogaCity(val id: Long, val postCode: String, val displayName: String) : Parcelable, Serializable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(postCode)
        parcel.writeString(displayName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HogaCity> {
        override fun createFromParcel(parcel: Parcel): HogaCity {
            return HogaCity(parcel)
        }

        override fun newArray(size: Int): Array<HogaCity?> {
            return arrayOfNulls(size)
        }
    }

}

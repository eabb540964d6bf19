/*
 * Holds an id, display name and city id as a value that can be passed as a Parcelable or
 * serialized. The Parcel constructor reads fields in the same order that writeToParcel writes
 * them.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class HogaStreet(
        val id: Long,
        val displayName: String,
        val cityId: Long
) : Parcelable, Serializable {

    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString() ?: "",
            parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(displayName)
        parcel.writeLong(cityId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<HogaStreet> {
        override fun createFromParcel(parcel: Parcel): HogaStreet = HogaStreet(parcel)

        override fun newArray(size: Int): Array<HogaStreet?> = arrayOfNulls(size)
    }
}

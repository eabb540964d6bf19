/*
 * Represents an etxModlevone record that holds its id, a display name and the id of an EtxMake,
 * and makes it Parcelable and Serializable. The parcel layout is long, string, long.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class EtxModlevone(val id: Long, val displayName: String, val etxMakeId: Long) : Parcelable, Serializable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(displayName)
        parcel.writeLong(etxMakeId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Kotlin emits the static CREATOR field Android looks up to rebuild
     * instances. newArray returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<EtxModlevone> {
        override fun createFromParcel(parcel: Parcel): EtxModlevone {
            return EtxModlevone(parcel)
        }

        override fun newArray(size: Int): Array<EtxModlevone?> {
            return arrayOfNulls(size)
        }
    }

}

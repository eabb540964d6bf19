/*
 * Holds a type record with an id, a display name, a sort order and the id of the owning EtxModel.
 * It is parcelled as long, string, int, long.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class EtxType(val id: Long, val displayName: String, val sortOrder: Int, val etxModelId: Long) : Parcelable, Serializable {
    /**
     * The reads must follow writeToParcel's order exactly. Swapping sortOrder and etxModelId would
     * misread the data, because an int and a long take different widths in a Parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(displayName)
        parcel.writeInt(sortOrder)
        parcel.writeLong(etxModelId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EtxType> {
        override fun createFromParcel(parcel: Parcel): EtxType {
            return EtxType(parcel)
        }

        override fun newArray(size: Int): Array<EtxType?> {
            return arrayOfNulls(size)
        }
    }

}

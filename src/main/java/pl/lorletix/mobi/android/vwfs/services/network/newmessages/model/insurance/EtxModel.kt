/*
 * Carries a model record with an id, a display name, start and end years and an etxModlevone id.
 * It is parcelled as long, string, int, int, long, in that same order for writing and for reading.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class EtxModel(
    val id: Long,
    val displayName: String,
    val productionStartYear: Int,
    val productionEndYear: Int,
    val etxModlevone: Long
) : Parcelable, Serializable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(displayName)
        parcel.writeInt(productionStartYear)
        parcel.writeInt(productionEndYear)
        parcel.writeLong(etxModlevone)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EtxModel> {
        override fun createFromParcel(parcel: Parcel): EtxModel {
            return EtxModel(parcel)
        }

        override fun newArray(size: Int): Array<EtxModel?> {
            return arrayOfNulls(size)
        }
    }

}

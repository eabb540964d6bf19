/*
 * Holds one make record (id, display name and a group flag) and lets it pass between Android
 * components as a Parcelable or through Java serialization. The parcel constructor reads the
 * fields in exactly the order writeToParcel writes them.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class EtxMake(val id: Long, val displayName: String, val fromVwGroup: Boolean) : Parcelable, Serializable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(displayName)
        parcel.writeByte(if (fromVwGroup) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EtxMake> {
        override fun createFromParcel(parcel: Parcel): EtxMake {
            return EtxMake(parcel)
        }

        override fun newArray(size: Int): Array<EtxMake?> {
            return arrayOfNulls(size)
        }
    }

}

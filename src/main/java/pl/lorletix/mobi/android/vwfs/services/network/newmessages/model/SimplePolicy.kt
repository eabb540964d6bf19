/*
 * Carries one policy between Android components as a Parcelable and builds it from a Record5
 * message. The parcel constructor must read values in exactly the order writeToParcel writes them:
 * string, long, string, int.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model

import android.os.Parcel
import android.os.Parcelable

import app.messages2.Record5

data class SimplePolicy(val policyNumber: String,
                        val policyEndTime: Long,
                        val assistancePhoneNumber: String,
                        val endTimeChangeable: Boolean) : Parcelable {

    /**
     * A null string read from the parcel becomes an empty string, and the flag is true only when
     * the stored int is exactly 1.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readInt() == 1) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(policyNumber)
        parcel.writeLong(policyEndTime)
        parcel.writeString(assistancePhoneNumber)
        parcel.writeInt(if (endTimeChangeable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimplePolicy> {
        override fun createFromParcel(parcel: Parcel): SimplePolicy {
            return SimplePolicy(parcel)
        }

        override fun newArray(size: Int): Array<SimplePolicy?> {
            return arrayOfNulls(size)
        }
    }

    object Factory {

        /**
         * Maps label to policyNumber, timestamp to policyEndTime, note to assistancePhoneNumber
         * and isActive to endTimeChangeable.
         */
        fun fromProto(protoSimplePolicy: Record5): SimplePolicy {
            val policyNumber = protoSimplePolicy.getLabel()
            val policyEndTime = protoSimplePolicy.getTimestamp()
            val assistancePhoneNumber = protoSimplePolicy.getNote()
            val endTimeChangeable = protoSimplePolicy.isActive()
            return SimplePolicy(policyNumber, policyEndTime, assistancePhoneNumber, endTimeChangeable)
        }
    }
}

/*
 * Represents one track as a Parcelable built from a TimeRange message. The parcel constructor
 * reads long, int, int, long in the same order writeToParcel writes them, so the two must change
 * together.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model

import android.os.Parcel
import android.os.Parcelable

import app.messages2.TimeRange

data class Track(val id: Long,
                 val distance: Int,
                 val style: Int,
                 val startTime: Long
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(distance)
        parcel.writeInt(style)
        parcel.writeLong(startTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR is the name Android looks up to recreate instances from a parcel; newArray returns a
     * null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<Track> {
        override fun createFromParcel(parcel: Parcel): Track {
            return Track(parcel)
        }

        override fun newArray(size: Int): Array<Track?> {
            return arrayOfNulls(size)
        }
    }

    object Factory {
        fun fromProto(protoTrack: TimeRange): Track {
            // The mapping is positional: startMillis becomes id, count becomes distance, offset
            // becomes style and endMillis becomes startTime.
            return Track(protoTrack.getStartMillis(), protoTrack.getCount(), protoTrack.getOffset(), protoTrack.getEndMillis())
        }
    }
}

/*
 * Represents one day's track statistics as a Parcelable built from a Stats message. Reading long,
 * int, int mirrors the write order, so the fields and both methods must stay in step.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model

import android.os.Parcel
import android.os.Parcelable

import app.messages2.Stats

data class TrackDailyStats(val startTime: Long,
                           val distance: Int,
                           val style: Int
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startTime)
        parcel.writeInt(distance)
        parcel.writeInt(style)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TrackDailyStats> {
        override fun createFromParcel(parcel: Parcel): TrackDailyStats {
            return TrackDailyStats(parcel)
        }

        override fun newArray(size: Int): Array<TrackDailyStats?> {
            return arrayOfNulls(size)
        }
    }

    object Factory {
        fun fromProto(protoTrackDailyStats: Stats): TrackDailyStats {
            // timestamp becomes startTime, count becomes distance and flags becomes style,
            // following the constructor's parameter order.
            return TrackDailyStats(protoTrackDailyStats.getTimestamp(), protoTrackDailyStats.getCount(), protoTrackDailyStats.getFlags())
        }
    }
}

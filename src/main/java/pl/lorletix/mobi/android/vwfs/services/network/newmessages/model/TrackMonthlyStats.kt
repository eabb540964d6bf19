/*
 * Carries a month start time with required and done track counts. It is built from a CounterRecord
 * and parcelled as one long followed by two ints.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model

import android.os.Parcel
import android.os.Parcelable
import app.messages2.CounterRecord

data class TrackMonthlyStats(val monthStartTime: Long, val requiredTracksCount: Int, val doneTracksCount: Int) : Parcelable {
    /**
     * Reads the long and then the two ints, in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(monthStartTime)
        parcel.writeInt(requiredTracksCount)
        parcel.writeInt(doneTracksCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR lets Parcel-based code rebuild instances through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<TrackMonthlyStats> {
        override fun createFromParcel(parcel: Parcel): TrackMonthlyStats {
            return TrackMonthlyStats(parcel)
        }

        override fun newArray(size: Int): Array<TrackMonthlyStats?> {
            return arrayOfNulls(size)
        }
    }

    object Factory {
        /**
         * getWidth becomes requiredTracksCount and getHeight becomes doneTracksCount.
         */
        fun fromProto(protoTrackMonthlyStats: CounterRecord): TrackMonthlyStats {
            return TrackMonthlyStats(protoTrackMonthlyStats.getTimestamp(), protoTrackMonthlyStats.getWidth(), protoTrackMonthlyStats.getHeight())
        }
    }
}

/*
 * Holds a timestamp, a done track count, a to-do track count and a monthly minimum. It is built
 * from a Sample message, or read back from a Parcel when passed between Android components.
 */
package pl.lorletix.mobi.android.vwfs.services.network.model

import android.os.Parcel
import android.os.Parcelable
import app.messages2.Sample

data class BoundaryConditionsStats(
    val timestamp: Long,
    val tracksDone: Int,
    val tracksToDo: Int,
    val minTracksPerMonth: Int
) : Parcelable {
    /**
     * Reads a long and then three ints, the order writeToParcel writes them in; changing either
     * order garbles the fields that follow.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * tracksDone comes from count and tracksToDo from size; minTracksPerMonth is not in the
     * message, so the caller passes it.
     */
    constructor(proto: Sample, minTracksPerMonth: Int) : this(
        proto.timestamp,
        proto.count,
        proto.size,
        minTracksPerMonth
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(timestamp)
        parcel.writeInt(tracksDone)
        parcel.writeInt(tracksToDo)
        parcel.writeInt(minTracksPerMonth)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BoundaryConditionsStats> {
        override fun createFromParcel(parcel: Parcel): BoundaryConditionsStats {
            return BoundaryConditionsStats(parcel)
        }

        override fun newArray(size: Int): Array<BoundaryConditionsStats?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds an ordered list of Coordinates built from an ItemList4 message's items. It is passed as a
 * Parcelable, with the list written as a typed list.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model

import android.os.Parcel
import android.os.Parcelable
import app.messages2.ItemList4
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

data class OverSpeedTrackFragment(val points: List<Coordinates>) : Parcelable {
    object Factory {
        fun fromProto(protoOverSpeedTrackFragment: ItemList4): OverSpeedTrackFragment {
            // Each item maps to one Coordinates in the same order, so an empty message gives an
            // empty fragment.
            return OverSpeedTrackFragment(points = protoOverSpeedTrackFragment.items.map {
                Coordinates(
                    it
                )
            })
        }
    }

    /**
     * A null list read from the Parcel becomes an empty list, so points is never null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(Coordinates.CREATOR) ?: emptyList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(points)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OverSpeedTrackFragment> {
        override fun createFromParcel(parcel: Parcel): OverSpeedTrackFragment {
            return OverSpeedTrackFragment(parcel)
        }

        override fun newArray(size: Int): Array<OverSpeedTrackFragment?> {
            return arrayOfNulls(size)
        }
    }
}

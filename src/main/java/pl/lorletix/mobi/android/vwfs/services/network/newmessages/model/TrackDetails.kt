/*
 * Holds one track's point list, driving time, two percentages, two further point lists and
 * over-speed fragments. Factory.fromProto builds it from a MetricBatch, and it travels between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor are a pair that
 * must keep the same field order, and CREATOR connects them for the framework.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model

import android.os.Parcel
import android.os.Parcelable
import app.messages2.MetricBatch
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

class TrackDetails(
        val coordinates: List<Coordinates>,
        val drivingTime: Long,
        val percentOfHarshBraking: Int,
        val percentOfHarshAcc: Int,
        val harshBrakingPoints: List<Coordinates>,
        val harshAccPoints: List<Coordinates>,
        val overSpeedTracksFragments: List<OverSpeedTrackFragment>) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. A list read back as null
     * becomes an empty list, so every list property is non-null.
     */
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(Coordinates.CREATOR) ?: listOf(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.createTypedArrayList(Coordinates.CREATOR) ?: listOf(),
            parcel.createTypedArrayList(Coordinates.CREATOR) ?: listOf(),
            parcel.createTypedArrayList(OverSpeedTrackFragment.CREATOR) ?: listOf()) {
    }

    /**
     * Any change to the field order here must be mirrored in the Parcel constructor, or values are
     * read into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(coordinates)
        parcel.writeLong(drivingTime)
        parcel.writeInt(percentOfHarshBraking)
        parcel.writeInt(percentOfHarshAcc)
        parcel.writeTypedList(harshBrakingPoints)
        parcel.writeTypedList(harshAccPoints)
        parcel.writeTypedList(overSpeedTracksFragments)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TrackDetails> {
        override fun createFromParcel(parcel: Parcel): TrackDetails {
            return TrackDetails(parcel)
        }

        override fun newArray(size: Int): Array<TrackDetails?> {
            return arrayOfNulls(size)
        }
    }

    object Factory {
        /**
         * Converts each point, delta and extra into one Coordinates, and each sample into one
         * OverSpeedTrackFragment of its converted items. An empty list in the batch gives an empty
         * list here.
         */
        fun fromProto(trackDetailsResponse: MetricBatch): TrackDetails {
            val points = trackDetailsResponse.points
            val coordinates = points.map { it -> Coordinates(it) }

            val timestamp = trackDetailsResponse.getTimestamp()
            val count = trackDetailsResponse.getCount()
            val dropped = trackDetailsResponse.getDropped()

            val deltas = trackDetailsResponse.deltas
            val harshBrakingPoints = deltas.map { delta -> Coordinates(delta) }

            val extras = trackDetailsResponse.extras
            val harshAccPoints = extras.map { extra -> Coordinates(extra) }

            val samples = trackDetailsResponse.samples
            val overSpeedTracksFragments = samples.map { fragment ->
                val items = fragment.items
                OverSpeedTrackFragment(items.map { item -> Coordinates(item) })
            }

            // Arguments are positional: timestamp fills drivingTime, count fills
            // percentOfHarshBraking and dropped fills percentOfHarshAcc.
            return TrackDetails(coordinates, timestamp, count, dropped, harshBrakingPoints, harshAccPoints, overSpeedTracksFragments)
        }
    }
}

/*
 * Holds one point of interest placed along a route and converts it between a protobuf Option, read
 * by fromProto, and an Android Parcel. The Parcel is written by writeToParcel and read back by the
 * Parcel constructor through CREATOR. The parcel layout is purely positional, so the write order
 * and the read order must match field for field. The category and the recommendation sources both
 * travel as integers and are turned back into enums when read.
 */
package pl.lorletix.mobi.android.vwfs.services.navi.model.navi

import android.os.Parcel
import android.os.Parcelable
import app.poi5.PoiCategory
import app.poi5.PoiSource
import app.proto.Option
import java.io.Serializable
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

/**
 * Route POI passed between processes as a Parcelable, and Serializable as the RouteWithPois that
 * holds it. Equality and hash cover every field, while toString shows only a few.
 */
class PoiOnRoute(
    private val id: Long,
    private val offsetMeters: Float,
    private val lengthMeters: Float,
    private val location: Coordinates,
    val poiType: PoiCategory,
    private val name: String,
    private val startIndex: Int,
    private val endIndex: Int,
    private val isHighlighted: Boolean,
    private val isVisible: Boolean,
    private val rank: Int,
    private val isOnOverview: Boolean,
    private val recommendationTypes: List<PoiSource>,
    private val isRecommended: Boolean
) : Parcelable, Serializable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. A missing location throws
     * through !!, a null name becomes an empty string and a null code array becomes an empty list.
     * Each boolean byte counts as true when it is nonzero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readParcelable<Coordinates>(Coordinates::class.java.classLoader)!!,
        CREATOR.poiTypeFromOrdinal(parcel.readInt()),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        PoiSource.filterByCodes(parcel.createIntArray()?.toList() ?: listOf()),
        parcel.readByte() != 0.toByte())

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as one byte, 1 or 0. Adding, removing or reordering a write here needs
     * the same change in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeFloat(offsetMeters)
        parcel.writeFloat(lengthMeters)
        parcel.writeParcelable(location, flags)
        // The ordinal depends on PoiCategory's declaration order, so writer and reader must share
        // the same enum ordering for the category to come back unchanged.
        parcel.writeInt(poiType.ordinal)
        parcel.writeString(name)
        parcel.writeInt(startIndex)
        parcel.writeInt(endIndex)
        parcel.writeByte((if (isHighlighted) 1 else 0).toByte())
        parcel.writeByte((if (isVisible) 1 else 0).toByte())
        parcel.writeInt(rank)
        parcel.writeByte((if (isOnOverview) 1 else 0).toByte())
        // Recommendation sources travel as their int codes and are mapped back through
        // PoiSource.filterByCodes on read.
        parcel.writeIntArray(IntArray(recommendationTypes.size) { i ->
            recommendationTypes[i].code
        })
        parcel.writeByte((if (isRecommended) 1 else 0).toByte())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PoiOnRoute) return false

        if (id != other.id) return false
        // Floats are compared through compareTo rather than ==, so NaN equals NaN and 0.0f differs
        // from -0.0f. This matches Float.hashCode used below.
        if (offsetMeters.compareTo(other.offsetMeters) != 0) return false
        if (lengthMeters.compareTo(other.lengthMeters) != 0) return false
        if (location != other.location) return false
        if (poiType != other.poiType) return false
        if (name != other.name) return false
        if (startIndex != other.startIndex) return false
        if (endIndex != other.endIndex) return false
        if (isHighlighted != other.isHighlighted) return false
        if (isVisible != other.isVisible) return false
        if (rank != other.rank) return false
        if (isOnOverview != other.isOnOverview) return false
        if (recommendationTypes != other.recommendationTypes) return false
        if (isRecommended != other.isRecommended) return false

        return true
    }

    /**
     * Folds each field into the running value with the multiplier 31, and Int overflow simply
     * wraps. Every field compared in equals is included, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + offsetMeters.hashCode()
        result = 31 * result + lengthMeters.hashCode()
        result = 31 * result + location.hashCode()
        result = 31 * result + poiType.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + startIndex
        result = 31 * result + endIndex
        result = 31 * result + (if (isHighlighted) 1 else 0)
        result = 31 * result + (if (isVisible) 1 else 0)
        result = 31 * result + rank
        result = 31 * result + (if (isOnOverview) 1 else 0)
        result = 31 * result + recommendationTypes.hashCode()
        result = 31 * result + (if (isRecommended) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "PoiOnRoute(id=$id, location=$location, poiType=$poiType, name='$name', onOverview=$isOnOverview)"
    }

    /**
     * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that
     * Android's Parcel looks up when rebuilding a PoiOnRoute.
     */
    companion object CREATOR : Parcelable.Creator<PoiOnRoute> {
        override fun createFromParcel(parcel: Parcel): PoiOnRoute {
            return PoiOnRoute(parcel)
        }

        override fun newArray(size: Int): Array<PoiOnRoute?> {
            return arrayOfNulls(size)
        }

        /**
         * Builds a POI from the protobuf message, where the category arrives as an ordinal.
         * isRecommended always starts false here.
         */
        fun fromProto(protoPoi: Option) = PoiOnRoute(
            protoPoi.poiId,
            protoPoi.offsetMeters,
            protoPoi.lengthMeters,
            Coordinates.fromPoint(protoPoi.location),
            poiTypeFromOrdinal(protoPoi.poiType),
            protoPoi.name,
            protoPoi.startIndex,
            protoPoi.endIndex,
            protoPoi.highlighted,
            protoPoi.visible,
            protoPoi.rank,
            protoPoi.onOverview,
            PoiSource.filterByCodes(protoPoi.recommendationTypes.toList()),
            false)

        // Falls back to UNKNOWN when no category has the given ordinal.
        fun poiTypeFromOrdinal(ordinal: Int): PoiCategory {
            // Ordinals are unique, so at most one category matches during the scan. A value such
            // as -1, or one past the last ordinal, matches none.
            var result = PoiCategory.UNKNOWN
            PoiCategory.values().forEach {
                if (it.ordinal == ordinal) result = it
            }
            return result
        }
    }
}

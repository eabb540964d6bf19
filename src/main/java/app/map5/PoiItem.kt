/*
 * Wraps a point of interest with a mutable selection flag and a distance, and defines value
 * equality over all three fields, so two items match only when poi, selection and distance are all
 * equal.
 */
package app.map5

import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VwfsPoi

internal class PoiItem(
    val poi: VwfsPoi,
    var isSelected: Boolean = false,
    val distance: Int = 0,
) {
    override fun equals(other: Any?) = when (other) {
        is PoiItem -> {
            poi == other.poi
                    && isSelected == other.isSelected
                    && distance == other.distance
        }

        else -> false
    }

    /**
     * Folds the three fields with the multiplier 31, so items that equals treats as equal also get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = poi.hashCode()
        result = 31 * result + (if (isSelected) 1 else 0)
        result = 31 * result + distance
        return result
    }

    override fun toString() =
        "VwfsPoiItem(poi=$poi, selected=$isSelected, distance=$distance)"
}

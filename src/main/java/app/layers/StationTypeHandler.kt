/*
 * Handles label map items by sorting the poi type of visible items into popups, fuel or charging
 * stations, and other types.
 */
package app.layers

import app.advert.PoiType

class StationTypeHandler : TypedLayerHandler<LabelMapItem>() {

    override fun onHandle(item: LabelMapItem) {
        val poi = item.advertPoi

        // Items that are not visible return before any classification.
        if (!item.isVisible) return

        val stationTypes = arrayOf(PoiType.GAS_STATION,
            PoiType.CHARGING_STATION,
            PoiType.GAS_CHARGING_STATION)

        when {
            poi.poiType == PoiType.POPUP -> null
            stationTypes.contains(poi.poiType) -> null
            else -> poi.poiType
        }
    }
}

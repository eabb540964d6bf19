package app.poi.callback

import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VwfsPoi

/**
 * Both the list and any of its entries may be null.
 */
interface PoiListener {
    fun onPoisLoaded(poiList: List<VwfsPoi?>?)
}

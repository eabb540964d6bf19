package app.poi.callback

import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VwfsPoi

/**
 * Receives the points the host loaded.
 */
interface PoiListener {
    fun onPoisLoaded(poiList: List<VwfsPoi>)
}

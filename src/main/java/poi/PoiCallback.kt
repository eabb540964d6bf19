/*
 * Receives the point of interest the user picked.
 */
package poi

import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VwfsPoi

interface PoiCallback {
    fun onPoiSelected(poi: VwfsPoi)
}

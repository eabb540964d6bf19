/*
 * Map screen contract: display the loaded points of interest or report a load failure.
 */
package poi

import pl.lorletix.mobi.android.vwfs.activities.ActivityView
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VwfsPoi

interface PoiMapView : ActivityView {
    fun showPois(pois: List<VwfsPoi>)
    fun showLoadError()
}

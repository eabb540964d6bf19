/*
 * Presenter contract for loading points of interest around given coordinates.
 */
package poi

import app.resources2.BasePresenter
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

interface MapPresenter : BasePresenter {
    fun loadPoisAt(coords: Coordinates)
}

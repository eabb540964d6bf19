/*
 * Contract for sources that push marker lists to a callback.
 */
package inform

import annotation.Marker
import app.resources2.BasePresenter

interface InformInteractor : BasePresenter {

    interface InformInteractorCallback {

        fun onInformStatuses(pois: List<Marker>)
    }
}

/*
 * Declares a lifecycle-bound source that reports the nearest marker, possibly null, to a Listener.
 */
package app.inform.nearest

import annotation.Marker
import app.resources2.BasePresenter

interface NearestInteractor : BasePresenter {

    interface Listener {
        fun onNearestChanged(marker: Marker?)
    }
}

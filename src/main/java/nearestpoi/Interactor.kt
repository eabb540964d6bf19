package nearestpoi

import annotation.Marker
import annotation.PointOfInterest

interface Interactor {
    fun init()
    fun onDestroy()

    interface Listener {
        /**
         * The nearest POI (null when there is none) and the current inform list.
         */
        fun onInform(nearestSafeCamera: PointOfInterest?, informList: List<Marker>)
    }
}

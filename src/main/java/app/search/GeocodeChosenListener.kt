/*
 * Declares the callbacks a receiver gets when a geocode is picked, plus access to its bottom sheet
 * behavior.
 */
package app.search

import android.widget.RelativeLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import pl.lorletix.mobi.android.vwfs.services.geocode.WaypointsGeocode

interface GeocodeChosenListener {
    fun onGeocodeChosen(geocode: WaypointsGeocode, waypointsSize: Int? = null)
    fun getBottomSheetBehavior2(): BottomSheetBehavior<RelativeLayout>?
}

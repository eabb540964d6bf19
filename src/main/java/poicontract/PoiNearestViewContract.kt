package poicontract

import android.app.Activity
import android.view.View
import android.widget.ImageView

/**
 * The nearest-POI view as its presenter drives it.
 */
interface PoiNearestViewContract {
    fun setPoiVisible(appearFromBottom: Boolean)
    fun setPoiImage(resId: Int, bgResourceId: Int?, bgColorId: Int?)
    fun setPoiImagePadding(padding: Int)
    fun setDistanceText(distanceText: String)
    fun setArrowDirection(degrees: Int)
    fun setOnPoiClick(listener: View.OnClickListener?)
    fun getActivity(): Activity
    fun getImageView(): ImageView
}

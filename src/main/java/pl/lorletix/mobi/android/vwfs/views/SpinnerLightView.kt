/*
 * Same dropdown as SpinnerView, except that its constructor inflates the layout returned by this
 * override.
 */
package pl.lorletix.mobi.android.vwfs.views

import android.content.Context
import android.util.AttributeSet
import app.resources2.PrimaryResourceIds

class SpinnerLightView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SpinnerView(context, attrs, defStyle) {
    override fun getLayoutId(): Int = PrimaryResourceIds.viewSpinnerLight
}

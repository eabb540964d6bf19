/*
 * Provides a compound button that inflates an icon and a name label into itself and exposes
 * setters for their image, text and tints. Each setter looks its child up by id on every call, so
 * the inflated layout must contain both ids.
 */
package pl.lorletix.mobi.android.vwfs.inform

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import res.Layouts
import app.resources2.PrimaryResourceIds

class PoiButtonView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // Passing true attaches the inflated views as children of this LinearLayout, which is what
        // lets the setters find them with findViewById.
        LayoutInflater.from(context)?.inflate(Layouts.view_poi_button, this, true)!!
    }

    fun setPoiDrawable(drawable: Drawable?) {
        findViewById<ImageView>(PrimaryResourceIds.poi_icon).setImageDrawable(drawable)
    }

    fun setPoiName(name: String) {
        findViewById<TextView>(PrimaryResourceIds.poi_name).text = name
    }

    fun setPoiName(@StringRes poiName: Int) {
        findViewById<TextView>(PrimaryResourceIds.poi_name).setText(poiName)
    }

    fun setPoiTintList(colors: ColorStateList?){
        findViewById<ImageView>(PrimaryResourceIds.poi_icon).imageTintList = colors
    }

    fun setPoiBackgroundTintList(colors: ColorStateList?){
        findViewById<ImageView>(PrimaryResourceIds.poi_icon).backgroundTintList = colors
    }
}

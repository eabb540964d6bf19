/*
 * Lays out a row with a header line, a value line and an arrow icon, filled from XML attributes in
 * the constructor and changed later through setters. After inflation the header is hidden when its
 * text is empty, and any setHeader call shows it again. The value setters never change visibility.
 * Each setter looks its child up again with findViewById, so the setters work only once the
 * constructor has inflated the layout.
 */
package pl.lorletix.mobi.android.vwfs.views

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds3
import app.resources2.StyleableRes

class CustomItemButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    init {
        val inflater =
            LayoutInflater.from(context)
        inflater.inflate(PrimaryResourceIds.viewCustomItemButton, this, true)
        val typedArray =
            context.obtainStyledAttributes(attrs, StyleableRes.CustomItemButton, defStyle, 0)

        findViewById<TextView>(ResourceIds3.tvNameHeader).text =
            typedArray.getString(StyleableRes.CustomItemButton_header)

        findViewById<TextView>(ResourceIds3.tvNameValue).text =
            typedArray.getString(StyleableRes.CustomItemButton_value)

        // The attribute's int is used directly as a View visibility constant, defaulting to
        // VISIBLE when the attribute is absent.
        findViewById<ImageView>(ResourceIds3.arrowImage).visibility =
            typedArray.getInt(StyleableRes.CustomItemButton_arrowVisibility, View.VISIBLE)
        typedArray.recycle()

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // A missing header attribute leaves the header text empty, so in that case the header is
        // set to GONE and takes no space.
        setHeaderVisibility(findViewById<TextView>(ResourceIds3.tvNameHeader).text.isNotEmpty())
    }

    fun setArrowVisibility(value: Boolean) {
        findViewById<ImageView>(ResourceIds3.arrowImage).visibility =
            if (value) View.VISIBLE else View.GONE
    }

    fun setHeader(resourceId: Int) {
        setHeader(context.getString(resourceId))
    }

    fun setHeaderVisibility(visible: Boolean) {
        findViewById<TextView>(ResourceIds3.tvNameHeader).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    fun setValue(resourceId: Int) {
        setValue(context.getString(resourceId))
    }

    fun setValueLines(maxLines: Int) {
        findViewById<TextView>(ResourceIds3.tvNameValue).maxLines = maxLines
    }

    /**
     * Shows the header even for an empty string, unlike the emptiness check in onFinishInflate.
     */
    fun setHeader(header: String) {
        findViewById<TextView>(ResourceIds3.tvNameHeader).text = header
        setHeaderVisibility(true)
    }

    fun setValue(value: String) {
        findViewById<TextView>(ResourceIds3.tvNameValue).text = value
    }

    fun setValue(value: SpannableString) {
        findViewById<TextView>(ResourceIds3.tvNameValue).text = value
    }

    fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int) {
        findViewById<RelativeLayout>(ResourceIds3.contentContainer).setPadding(left, top, right, bottom)
    }

    /**
     * Gives callers the value TextView itself for settings the setters do not cover.
     */
    val valueTextView get() = findViewById<TextView>(ResourceIds3.tvNameValue)
}

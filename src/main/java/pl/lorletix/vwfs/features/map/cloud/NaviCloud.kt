/*
 * Shows one cloud message as an elevated, tinted pill with an icon and a single line of text,
 * inflated into itself from its own layout. Setting content binds the message's icon, tint and
 * text and then recomputes visibility, while setting canShowGuide only recomputes visibility. The
 * view is shown only when a message is present and either guides may be shown or the message is
 * closable. Child views are found through a per-instance cache keyed by view id.
 */
package pl.lorletix.vwfs.features.map.cloud

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import map.cloud.BottomCloudViewModel
import app.ui.helpers.dpToPxInt
import app.ui.helpers.getContextColor
import app.ui.helpers.setVisible
import app.map4.ColorIds
import app.map4.DrawableIds2
import resources.LayoutIds
import app.map4.ViewIds

class NaviCloud @JvmOverloads constructor(context: Context , attrs : AttributeSet? = null , defStyleAttr: Int = 0) : LinearLayout(context , attrs , defStyleAttr){

    /**
     * Filled on first lookup and kept for the view's lifetime, so the inflated children must not
     * be replaced later.
     */
    private val viewCache = mutableMapOf<Int , View>()
    /**
     * Assigning null leaves the last bound icon and text in place and only hides the view.
     */
    var content : BottomCloudViewModel.CloudMessage? = null
        set(value) {
            field = value
            value?.let { bindContent(it) }
            updateVisibility()
        }
    var canShowGuide : Boolean = true
        set(value) {
            field = value
            updateVisibility()
        }


    init {
        inflate(context, LayoutIds.naviCloud , this)
        setBackgroundResource(DrawableIds2.cloudBackground)
        val color = getContextColor(ColorIds.cloudTint , context)
        backgroundTintList = ColorStateList.valueOf(color)
        elevation = dpToPxInt(4 , context).toFloat()
        gravity = Gravity.CENTER_VERTICAL
        // A TextView scrolls marquee-ellipsized text only while selected, so it is selected once
        // here rather than on each bind.
        findCachedView<TextView>(ViewIds.cloudText)!!.isSelected = true
        // The same 8 dp value is used for left and right padding, with no vertical padding.
        dpToPxInt(8 , context).let { setPadding(it, 0, it, 0) }
    }


    private fun updateVisibility(){
        // For example, a message with canShowGuide false is visible only if isClosable is true,
        // and with canShowGuide true it is always visible; a null content hides the view
        // regardless.
        setVisible(content != null && (canShowGuide ||  (content?.isClosable == true)))
    }


    private fun bindContent(content: BottomCloudViewModel.CloudMessage){
        findCachedView<ImageView>(ViewIds.cloudIcon)!!.imageTintList = content.toTintList(context)
        findCachedView<ImageView>(ViewIds.cloudIcon)!!.setImageResource(content.iconResId)
        findCachedView<TextView>(ViewIds.cloudText)!!.run {
            // Calling setText is skipped when the text is unchanged, so rebinding the same message
            // leaves the text view untouched.
            if (text != content.text) setText(content.text)
        }
    }

    // Looks a view up by id once and keeps it for later calls
    private inline fun <reified T : View> findCachedView(viewId : Int): T? =
            viewCache.getOrPut(viewId) { findViewById<T>(viewId) ?: return null } as T
}

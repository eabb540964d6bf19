/*
 * Wraps a text in a SpannableString and colours it through setColorSpan, using a string resource
 * and a day or night colour chosen from the theme that ThemeManager resolves.
 */
package app.ui.helpers

import android.content.Context
import android.text.SpannableString
import app.resources2.ColorRes
import app.resources2.Strings

object HighlightTextHelper {

    /**
     * Holds only the resource id; highlightText looks up the text through the caller's context on
     * each call.
     */
    private val textToHighlightRes = Strings.textToHighlight

    fun getThemeTextColor(context: Context): Int =
        when (ThemeManager.resolveTheme(context)) {
            ThemeManager.ThemeMode.DAY -> ColorRes.highlightDay
            ThemeManager.ThemeMode.NIGHT -> ColorRes.highlightNight
        }

    fun highlightText(context: Context, text: String): SpannableString {
        val editText = SpannableString(text)
        val textToHighlights: String = context.getString(textToHighlightRes)
        editText.setColorSpan(textToHighlights, getThemeTextColor(context))
        return editText
    }


}

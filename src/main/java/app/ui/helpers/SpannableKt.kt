/*
 * Text helpers for plain strings, Spannable text and EditText. Spans can be attached to an
 * explicit index range or to the first occurrence of a substring. All spans use
 * exclusive-exclusive flags, so text inserted at either edge is not covered. The EditText helper
 * adapts a two-argument lambda into a watcher built by TextWatchers.
 */
package app.ui.helpers

import android.text.Spannable
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import app.resources2.MainApplication

/**
 * Characters not in the map pass through unchanged, e.g. "Łódź" becomes "Lodz"; the map is rebuilt
 * on each call.
 */
internal fun String.stripPolishDiacritics(): String {
    val diacriticsMap = mapOf(
        'ą' to 'a', 'ć' to 'c', 'ę' to 'e', 'ł' to 'l', 'ń' to 'n',
        'ó' to 'o', 'ś' to 's', 'ź' to 'z', 'ż' to 'z',
        'Ą' to 'A', 'Ć' to 'C', 'Ę' to 'E', 'Ł' to 'L', 'Ń' to 'N',
        'Ó' to 'O', 'Ś' to 'S', 'Ź' to 'Z', 'Ż' to 'Z'
    )
    return this.map { diacriticsMap[it] ?: it }.joinToString("")
}

/**
 * The pair is a start index and an exclusive end; the same range receives both the click handler
 * and the foreground colour.
 */
internal fun Spannable.setClickableSpan(indices: Pair<Int, Int>, color: Int, clickAction: () -> Unit) {
    this.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            clickAction()
        }
    }, indices.first, indices.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.setSpan(
        ForegroundColorSpan(color),
        indices.first,
        indices.second,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}

internal fun Spannable.setColorSpan(textToColor: String, color: Int) {
    // Only the first occurrence of the substring is coloured.
    val index = this.indexOf(textToColor)
    val indices = Pair(index, index + textToColor.length)
    // The colour argument is a resource id resolved through the application context.
    this.setSpan(
        ForegroundColorSpan(
            ContextCompat.getColor(
                MainApplication.getAppContext(),
                color
            )
        ), indices.first, indices.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}

/**
 * Keeps the platform method's name but takes a lambda, which is wrapped in a watcher from
 * TextWatchers.
 */
internal fun EditText.addTextChangedListener(listener: (charSequence: CharSequence?, changedTextCursorPosition: Int) -> Unit) {
    this.addTextChangedListener(TextWatchers().textChangedWatcher(listener))
}

/**
 * The style is a Typeface style constant such as Typeface.BOLD, applied to the first occurrence
 * only.
 */
internal fun Spannable.setTypefaceSpan(textToTypeface: String, style: Int) {
    val index = this.indexOf(textToTypeface)
    val indices = Pair(index, index + textToTypeface.length)
    this.setSpan(
        StyleSpan(style), indices.first, indices.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}

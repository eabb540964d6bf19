/*
 * Applies prepared text, with its links, to a given TextView.
 */
package text.links

import android.widget.TextView

interface TextBinder {
    fun bind(textView: TextView)
}

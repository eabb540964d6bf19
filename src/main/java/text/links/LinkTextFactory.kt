/*
 * createParser wraps the given processors in a LinkTextParser, whose parse turns any text into a
 * LinkTextBinder that uses them. parseHtml renders HTML through Html.fromHtml.
 */
package text.links

import android.text.Html
import android.text.Spanned

object LinkTextFactory {
    fun parseHtml(text: String): Spanned {
        return Html.fromHtml(text)
    }

    @JvmStatic
    fun createParser(vararg parsers: LinkProcessor) = object : LinkTextParser {
        override fun parse(text: String): TextBinder {
            return LinkTextBinder(text, parsers)
        }
    }
}

/*
 * Two-step contract: transform rewrites the raw text before HTML rendering, and applyLinks
 * decorates the rendered result.
 */
package text.links

import android.text.SpannableStringBuilder

interface LinkProcessor {
    fun transform(text: String): String
    fun applyLinks(textBuilder: SpannableStringBuilder)
}

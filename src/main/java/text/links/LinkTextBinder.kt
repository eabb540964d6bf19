/*
 * Runs each processor's transform in array order, each on the previous output. It renders the
 * result as HTML, then lets each processor add its spans before setting the text on the view.
 */
package text.links

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.widget.TextView

class LinkTextBinder(private val text: String, private val parsers: Array<out LinkProcessor>) : TextBinder {

    override fun bind(textView: TextView) {
        val result = parsers.fold(text, { acc, p -> p.transform(acc) })

        val parsedText = LinkTextFactory.parseHtml(result)

        val textBuilder = SpannableStringBuilder(parsedText)

        parsers.forEach { p -> p.applyLinks(textBuilder) }

        textView.text = textBuilder

        // Needed for the clickable spans to respond to taps; the transparent highlight hides the
        // press colour.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
    }
}

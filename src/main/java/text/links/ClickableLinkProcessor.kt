/*
 * Turns HTML anchors into clickable spans in two passes, which must run in order on the same
 * instance. transform replaces each anchor that has an href with a random placeholder key and
 * records the link text and URL for that key. applyLinks then finds each key in the rendered
 * builder, puts the link text back and adds a coloured clickable span. A click calls the
 * configured action, or opens an ACTION_VIEW intent if none was set. Instances come only from the
 * companion's Configurator.
 */
package text.links

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import androidx.core.content.ContextCompat
import app.resources2.ColorRes
import app.ui.helpers.setClickableSpan
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Random
import org.jsoup.Jsoup
import org.jsoup.nodes.Element

class ClickableLinkProcessor private constructor(private val context: Context,
                                                 @androidx.annotation.ColorRes private val color: Int,
                                                 val clickAction: ((String) -> Unit)?) : LinkProcessor {

    /**
     * Maps each key to its link text and href. It is cleared at the start of every transform, so
     * applyLinks only sees links from the latest text.
     */
    private val links = hashMapOf<String, Pair<String, String>>()

    /**
     * Never cleared, so keys stay distinct across every transform on this instance.
     */
    private val usedKeys = mutableListOf<String>()

    override fun transform(text: String): String {

        links.clear()

        val jsoupDoc: Element

        try {
            jsoupDoc = Jsoup.parse(text, "utf-8")
        } catch (e: Exception) {
            // If parsing fails the raw text is returned with links already empty, so a later
            // applyLinks adds nothing.
            FirebaseCrashlytics.getInstance().recordException(Exception("Exception while parsing ${text}", e))
            return text
        }

        jsoupDoc.select("a").forEach {
            if (it.hasAttr("href")) {
                val href = it.attr("href")
                val name = it.text()
                val key = generateKey()

                // Setting the text before unwrapping leaves only the key where the anchor was, so
                // <a href="u">Terms</a> becomes linkN in the output HTML.
                it.text(key)
                it.unwrap()

                links[key] = Pair(name, href)
            }
        }

        return jsoupDoc.html()
    }

    override fun applyLinks(ssb: SpannableStringBuilder) {
        links.forEach {
            val key = it.key
            val name = it.value.first
            val url = it.value.second

            // Searched in the current builder text each time, because earlier replacements change
            // its length and shift later keys.
            val linkKeyPosition = ssb.toString().indexOf(key)
            if (linkKeyPosition != -1 && ssb.toString().contains(key)) {
                ssb.replace(linkKeyPosition, linkKeyPosition + key.length, name)

                val clickStart = linkKeyPosition
                // The span covers the inserted name, since the key it replaced is gone.
                val clickEnd = linkKeyPosition + name.length

                ssb.setClickableSpan(Pair(clickStart, clickEnd), ContextCompat.getColor(context, color)) {
                    if (clickAction != null) clickAction.invoke(url) else openUrl(url)
                }
            } else {
                FirebaseCrashlytics.getInstance().recordException(Exception("Invalid link, if there is no key in text then check tags re properly used. <key, urlName, url> <$key,$name,$url> Text: $ssb"))
            }
        }
    }

    private fun openUrl(url: String) {
        val implicit = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Starts an activity only if one can handle the URL; otherwise the click has no effect.
        if (implicit.resolveActivity(context.packageManager) != null) {
            context.startActivity(implicit)
        }
    }

    private fun generateKey(): String {
        val key = "link${Random().nextLong()}"

        if (key in usedKeys) {
            generateKey()
        } else {
            usedKeys.add(key)
        }

        return key
    }

    companion object Builder {
        fun create(context: Context): Configurator = run {
            BuilderImpl(context)
        }

        interface Configurator {
            fun setClickAction(clickAction: (String) -> Unit): Configurator
            fun setColor(@androidx.annotation.ColorRes color: Int): Configurator
            fun build(): LinkProcessor
        }

        private class BuilderImpl(private val context: Context): Configurator {

            private var clickAction: ((String) -> Unit)? = null
            /**
             * Used when setColor is never called.
             */
            private var color: Int = ColorRes.defaultLinkColor

            override fun build(): ClickableLinkProcessor {
                return ClickableLinkProcessor(context, color, clickAction)
            }

            override fun setClickAction(clickAction: (String) -> Unit): BuilderImpl {
                this.clickAction = clickAction
                return this
            }

            override fun setColor(color: Int): BuilderImpl {
                this.color = color
                return this
            }

        }
    }
}

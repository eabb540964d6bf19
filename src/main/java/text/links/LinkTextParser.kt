/*
 * Turns text into a TextBinder that is applied to a TextView later.
 */
package text.links

interface LinkTextParser {
    fun parse(text: String): TextBinder
}

package util

/**
 * Null-safe string checks and edits.
 */
object StringUtils {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    /** Upper-cases the first character. */
    @JvmStatic
    fun capitalize(text: String): String = text.replaceFirstChar { it.titlecase() }

    @JvmStatic
    fun containsChar(text: CharSequence?, char: Char, ignoreCase: Boolean): Boolean =
        text?.contains(char, ignoreCase) ?: false

    /** Replaces every occurrence of [target]. */
    @JvmStatic
    fun replace(text: String, target: String, replacement: String): String = text.replace(target, replacement)
}

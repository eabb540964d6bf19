/*
 * Text marker with an element type, a time and an optional label, built through a chainable
 * Builder. build sets the title to the label, or to an empty string when the label is null.
 * getTitle instead concatenates the text, the type name and the label. Equality first requires
 * matching labels and then defers to the parent check.
 */
package app.layers

import map.NaviElementModel.ElementType

class TypedTextElement(builder: Builder) : MapMarker(builder) {
    private val text: String = builder.text
    val type: ElementType = builder.type
    val timeMillis: Long = builder.timeMillis
    private val label: String? = builder.label

    override fun getTitle(): String {
        // For example, text "12", type ROUTE_ALTERNATIVE and a null label give
        // "12ROUTE_ALTERNATIVEnull".
        return "${text}${type.name}${label}"
    }

    override fun equals(other: Any?): Boolean {
        // Any object that is not a TypedTextElement yields a null label here, so it passes this
        // check only when this label is null as well.
        if (label != (other as? TypedTextElement)?.label) return false
        return super.equals(other)
    }

    class Builder : MapMarkerBuilder<Builder>() {
        /**
         * If a with method is skipped, these defaults apply: empty text, zero time,
         * OTHER_FANCY_ELEMENT and a null label.
         */
        var text: String = ""
            private set
        var timeMillis: Long = 0
            private set
        var type: ElementType = ElementType.OTHER_FANCY_ELEMENT
            private set
        var label: String? = null
            private set

        fun withLabel(label: String?): Builder {
            this.label = label
            return this
        }

        fun build() = TypedTextElement(this).apply {
            setTitle(label ?: "")
        }

        fun withTimeMillis(timeMillis: Long): Builder {
            this.timeMillis = timeMillis
            return this
        }

        fun withText(text: String): Builder {
            this.text = text
            return this
        }

        fun withType(type: ElementType): Builder {
            this.type = type
            return this
        }

    }
}

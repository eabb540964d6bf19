/*
 * Line map item that adds a flagged boolean, set through a chainable Builder that extends the line
 * item builder.
 */
package app.layers

class FlaggedElement(builder: Builder) : LineMapItem(builder) {
    private val flagged = builder.flagged

    class Builder : LineMapItem.Builder<Builder>() {
        var flagged = false
            private set

        fun build() = FlaggedElement(this)

        fun withFlagged(flagged: Boolean): Builder {
            this.flagged = flagged
            return this
        }
    }
}

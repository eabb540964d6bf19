package sequence

/**
 * A sequence that returns elements from the underlying [sequence] that either match or do not match
 * the result of [predicate], depending on [sendWhen].
 */
internal class FilteringSequence<T>(
        private val sequence: Sequence<T>,
        private val sendWhen: Boolean,
        private val predicate: (T) -> Boolean
) : Sequence<T> {
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        val iterator = sequence.iterator()
        var nextState: Int = -1 // -1 for unknown, 0 for no more elements, 1 for next item ready
        var nextItem: T? = null

        // Pulls source items until one passes. It marks the iterator finished when the source runs
        // out.
        private fun calcNext() {
            while (iterator.hasNext()) {
                val item = iterator.next()
                // With sendWhen false the filter inverts, so items whose predicate is false are
                // returned.
                if (predicate(item) == sendWhen) {
                    nextItem = item
                    nextState = 1
                    return
                }
            }
            nextState = 0
        }

        // next works without a prior hasNext and throws NoSuchElementException once no matching
        // item remains.
        override fun next(): T {
            if (nextState == -1)
                calcNext()
            if (nextState == 0)
                throw NoSuchElementException()
            // An unchecked cast is needed because T may be nullable, so a null nextItem can be a
            // real element.
            @Suppress("UNCHECKED_CAST")
            val result = nextItem as T

            // Clean next to avoid keeping reference on yielded instance
            nextItem = null
            // Reset so the following call looks ahead again.
            nextState = -1
            return result
        }

        // Repeated hasNext calls look ahead only once, so the predicate runs once per source item.
        override fun hasNext(): Boolean {
            if (nextState == -1)
                calcNext()
            return nextState == 1
        }
    }

}

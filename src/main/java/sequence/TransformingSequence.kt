package sequence

/**
 * A sequence which returns the results of applying the given [transformer] function to the underlying [sequence].
 */
public class TransformingSequence<T, R> constructor(
        private val sequence: Sequence<T>,
        private val transformer: (T) -> R
) : Sequence<R> {
    /**
     * Lazy: transformer runs only inside next, never in hasNext, and each iterator call starts a
     * new pass over the source.
     */
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()
        override fun next(): R {
            return transformer(iterator.next())
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }
}

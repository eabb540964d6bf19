package sequence

import java.util.concurrent.atomic.AtomicReference

/**
 * A wrapper for [Sequence] that ensures that [Sequence.iterator] can be called only once.
 * Subsequent calls throw [IllegalStateException].
 */
internal class ConstrainedOnceSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    private val sequenceRef = AtomicReference(sequence)

    override fun iterator(): Iterator<T> {
        // getAndSet clears the reference atomically, so even across threads only one caller
        // receives the sequence and every later call throws.
        val sequence = sequenceRef.getAndSet(null)
                ?: throw IllegalStateException("This sequence can be consumed only once.")

        return sequence.iterator()
    }
}

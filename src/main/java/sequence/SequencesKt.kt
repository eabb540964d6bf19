package sequence

/**
 * Creates a sequence that returns all values from this iterator.
 *
 * The resulting sequence can be iterated only once.
 */
public fun <T> Iterator<T>.asSequence(): Sequence<T> = Sequence { this }.constrainOnce()

/**
 * Returns the given sequence itself if it is already constrained to a single iteration.
 * Otherwise wraps the given sequence so that it throws [IllegalStateException] on repeated attempts of iteration
 * over it.
 */
public fun <T> Sequence<T>.constrainOnce(): Sequence<T> {
    // Avoids double wrapping, since the existing wrapper already throws on a second iteration.
    // asSequence relies on this because Sequence { this } returns the same iterator on every call.
    return if (this is ConstrainedOnceSequence<T>) this else ConstrainedOnceSequence(this)
}

/**
 * Returns an empty sequence.
 */
public fun <T> emptySequence(): Sequence<T> = EmptySequence

package sequence

/**
 * Contravariant: a scope accepting Any can serve where a scope of String is expected.
 */
abstract class SequenceScope<in T> {

    /**
     * Yields a value to the [Iterator] being built and suspends until the next value is requested.
     */
    abstract suspend fun yield(value: T)

}

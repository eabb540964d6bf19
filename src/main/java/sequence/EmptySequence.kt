package sequence

/** A sequence without any elements. */
internal object EmptySequence : Sequence<Nothing> {
    /**
     * Each call returns a fresh iterator whose hasNext is always false.
     */
    override fun iterator(): Iterator<Nothing> = emptyList<Nothing>().iterator()
}

package app.poi7

/**
 * Data class for holding a tuple of four values.
 *
 * @param A The type of the first value.
 * @param B The type of the second value.
 * @param C The type of the third value.
 * @param D The type of the fourth value.
 */
data class Quadruple<A, B, C, D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
) {
    /**
     * Prints the values only, without field names, for example "(1, 2, 3, 4)".
     */
    override fun toString(): String = "($first, $second, $third, $fourth)"
}

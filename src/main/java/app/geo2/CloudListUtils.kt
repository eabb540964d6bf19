/*
 * Generic list and pair helpers; the neighbor-aware ones hand each element its previous and next
 * item, with null past either end.
 */
package app.geo2

import kotlin.math.abs

/**
 * Order is ignored and counts are not compared, so [a, a, b] and [a, b, b] are equal.
 */
fun <T> List<T>.haveSameElements(other: List<T>) =
    size == other.size && containsAll(other) && other.containsAll(this)

/**
 * Throws IllegalStateException on an empty list; for values 3, 7, 5 it returns 7 - 3 = 4.
 */
fun <T> List<T>.spanOf(selector: (T) -> Double): Double {
    val max = maxByOrNull(selector) ?: error("List is empty")
    val min = minByOrNull(selector) ?: error("List is empty")
    return abs(selector(max) - selector(min))
}

fun <A, B> Pair<A, A>.mapPair(transformA: (A) -> B) = Pair(transformA(first), transformA(second))

fun <T, R> List<T>.mapWithNeighbors(action: (T?, T, T?) -> R) =
    mapIndexed(transform = { index, it -> action(getOrNull(index - 1), it, getOrNull(index + 1)) })

fun <T> List<T>.plusNonNull(item: T?): List<T> {
    return if (item != null)
        plus(item)
    else
        this
}

fun <T> List<T>.sumWithNeighbors(action: (T?, T, T?) -> Double): Double {
    var sum = 0.0
    forEachIndexed { index, it ->
        sum += action(getOrNull(index - 1), it, getOrNull(index + 1))
    }
    return sum
}

/**
 * Yields null unless both sides are non-null.
 */
fun <T : Any, U : Any> Pair<T?, U?>.nonNullPairOrNull(): Pair<T, U>? {
    val first = this.first
    val second = this.second
    return if (first != null && second != null) {
        Pair<T, U>(first, second)
    } else
        null
}

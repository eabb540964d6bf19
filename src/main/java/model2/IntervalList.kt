/*
 * Exposes a list of integer and boolean pairs, with no behaviour.
 */
package model2

interface IntervalList {
    val intervals: List<Pair<Int, Boolean>>
}

/*
 * Iterates an array front to back, using a cursor that each next call advances by one.
 */
package kotlin.jvm.internal

import java.util.NoSuchElementException

/**
 * An [Iterator] over an [Array].
 */
internal class a_2<T>(private val array: Array<T>) : Iterator<T> {
    private var index = 0

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Rolling back keeps index at array.size after an overrun, so hasNext stays false.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}

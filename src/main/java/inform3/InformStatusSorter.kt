/*
 * Keeps only markers of four supported kinds and returns them in a new list ordered by size,
 * leaving the input list unchanged.
 */
package inform3

import annotation.Annotation
import annotation.Label
import annotation.Marker
import annotation.Polygon2
import annotation.Route
import kotlin.reflect.KClass

object InformStatusSorter {
    /**
     * Matched with isInstance, so subclasses of these types pass too.
     */
    private val supportedTypes: List<KClass<out Marker>> = listOf(
            Annotation::class, Route::class, Label::class, Polygon2::class
    )

    // Orders by ascending size; equal sizes keep their original order.
    private val comparator = Comparator<Marker> { a, b -> compareByPriority(a, b) }
    private fun compareByPriority(a: Marker, b: Marker): Int {
        return a.size.compareTo(b.size)
    }


    /**
     * Markers of any other type are dropped, and empty input or input with no supported marker
     * gives an empty list; for example, sizes 3, 1, 2 come back as 1, 2, 3.
     */
    fun filterAndSort(informStatuses: List<Marker>): List<Marker> {
        val sorted = mutableListOf<Marker>()
        informStatuses.forEach { status ->
            if (supportedTypes.any { it.java.isInstance(status) }) {
                sorted.add(status)
            }
        }
        return sorted.sortedWith(comparator)
    }
}

/*
 * Read-only contract for an item's type, start, end, time and label.
 */
package model2

interface ItemInfo {
    fun getType(): Int

    fun getStart(): Int

    fun getEnd(): Int

    fun getTime(): Long

    fun getLabel(): String
}

/*
 * Callback contract for clearing data and then reloading it.
 */
package callbacks

interface DataCallback {
    fun clear()
    fun reload()
}

/*
 * Declares one callback, onDismiss, with no arguments or result.
 */
package dashboard

interface ErrorListener {
    fun onDismiss()
}

/*
 * Contract for showing an error identified by an Int message.
 */
package pl.lorletix.mobi.android.vwfs.activities

interface ErrorView {
    fun showError(message: Int)
}

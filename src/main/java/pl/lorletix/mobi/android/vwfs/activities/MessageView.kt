/*
 * Extends ErrorView with showMessage, which also takes an Int message.
 */
package pl.lorletix.mobi.android.vwfs.activities

interface MessageView: ErrorView {
    fun showMessage(message: Int)
}

/*
 * Contract for switching a progress indicator on or off.
 */
package pl.lorletix.mobi.android.vwfs.activities

interface ProgressView {
    fun showProgress(visible: Boolean)
}

/*
 * What the offer presenter drives: progress and error display, plus moving on.
 */
package app.offer

import pl.lorletix.mobi.android.vwfs.activities.ErrorView
import pl.lorletix.mobi.android.vwfs.activities.ProgressView

interface OfferView : ProgressView, ErrorView {
	fun navigateNext()

	fun showErrorWithAction(message: Int, action: () -> Unit)
}

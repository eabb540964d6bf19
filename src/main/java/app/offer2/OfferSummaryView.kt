/*
 * Screen contract for progress, errors and opening the offer summary.
 */
package app.offer2

import pl.lorletix.mobi.android.vwfs.activities.ErrorView
import pl.lorletix.mobi.android.vwfs.activities.ProgressView

interface OfferSummaryView : ProgressView, ErrorView {

    fun openOfferSummary()
}

/*
 * View contract that adds recalculation state to the offer summary view.
 */
package insurance

import app.offer2.OfferSummaryView

interface InsuranceView : OfferSummaryView {
    fun isForceRecalculation(): Boolean?

    fun getLastModelHash(): Int?
}

/*
 * Presenter contract that adds offer selection by a numeric offer id.
 */
package offer

import app.resources2.BasePresenter

interface OfferActionListener : BasePresenter {

    fun onOfferSelected(offerId: Long)
}

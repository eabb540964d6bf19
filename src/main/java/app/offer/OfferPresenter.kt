/*
 * Presenter contract that adds a single call to start loading an offer.
 */
package app.offer

import app.resources2.BasePresenter

interface OfferPresenter : BasePresenter {
	fun loadOffer()
}

/*
 * Presenter contract that takes an offer model to calculate.
 */
package app.offer2

import app.address.OcCheckOfferModel
import app.resources2.BasePresenter

interface OfferView : BasePresenter {

    fun submitCalculation(model: OcCheckOfferModel)
}

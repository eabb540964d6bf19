package insurance.presenter

import app.resources2.BasePresenter

/**
 * Asks the server which product the user can get for the data collected by the view.
 */
interface OfferAskPresenter : BasePresenter {

    fun refresh()
}

/*
 * Offer screen contract: progress, errors, offer actions, and showing an offer child fragment.
 */
package app.offer.ui

import app.offer.OfferBaseFragment
import pl.lorletix.mobi.android.vwfs.activities.ErrorView
import pl.lorletix.mobi.android.vwfs.activities.ProgressView

interface OfferView : ProgressView, ErrorView, OfferActions {

    fun showFragment(fragment: OfferBaseFragment)
}

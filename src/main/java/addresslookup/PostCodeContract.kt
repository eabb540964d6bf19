/*
 * Post-code lookup contract: requestPostCode starts a lookup, and PostCodeCallback receives the
 * cities, a failure, or progress through ProgressView.
 */
package addresslookup

import app.resources2.BasePresenter
import pl.lorletix.mobi.android.vwfs.activities.ProgressView
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.HogaCity

interface PostCodeContract: BasePresenter {
    interface PostCodeCallback: ProgressView {
        fun onCitiesLoaded(cities: List<HogaCity>)

        fun onLookupFailed()
    }

    fun requestPostCode(postCode: String)
}

package addresslookup

import app.resources2.BasePresenter
import pl.lorletix.mobi.android.vwfs.activities.ProgressView
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.HogaStreet

/**
 * Street search for a city, post code and typed text. Results come back through StreetCallback.
 */
interface StreetContract: BasePresenter {
    interface StreetCallback: ProgressView {
        fun onStreetsLoaded(streets: List<HogaStreet>)

        fun onStreetsFailed()
    }

    fun requestStreets(cityId: Long, postCode: String, searchText: String)
}

/*
 * Make loading contract: the presenter first awaits fetchMakeList and, when that yields null or
 * empty, falls back to calling fetchEtxMake with no arguments.
 */
package ui.vehicle

import app.resources2.BasePresenter
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxMake

interface MakeInteractor: BasePresenter {

    fun fetchEtxMake(givenId: Long? = null, givenName: String? = null)

    interface MakeCallback {
        fun onMakesLoaded(etxMakes: List<EtxMake>)
        fun onMakeFailure()
    }

    suspend fun fetchMakeList(): List<EtxMake>?
}

/*
 * Modlevone loading contract keyed by a model id: VehicleDataPresenter awaits fetchModlevones and
 * falls back to fetchEtxModlevone with the same id when the list is null or empty.
 */
package ui.vehicle

import app.resources2.BasePresenter
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxModlevone

interface ModlevoneInteractor: BasePresenter {

    fun fetchEtxModlevone(modelId: Long, modlevoneId: Long? = null)

    interface ModlevoneCallback {
        fun onModlevonesLoaded(etxModlevones: List<EtxModlevone>)
        fun onModlevoneFailure()
    }

    suspend fun fetchModlevones(modelId: Long): List<EtxModlevone>?
}

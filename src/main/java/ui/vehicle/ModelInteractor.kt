/*
 * Model loading contract keyed by a make id: the presenter awaits fetchModels first and calls
 * fetchEtxModel with only makeId when the result is null or empty.
 */
package ui.vehicle

import app.resources2.BasePresenter
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxModel

interface ModelInteractor: BasePresenter {

    fun fetchEtxModel(makeId: Long, modelId: Int? = null, modlevoneId: Long? = null)

    interface ModelCallback {
        fun onModelsLoaded(etxModels: List<EtxModel>)
        fun onModelFailure()
    }

    suspend fun fetchModels(makeId: Long): List<EtxModel>?
}

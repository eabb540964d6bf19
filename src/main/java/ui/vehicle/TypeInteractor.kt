/*
 * Type loading contract keyed by a modlevone id: after fetchTypes returns null or empty, the
 * presenter calls fetchEtxType with only modlevoneId, so typeId stays null.
 */
package ui.vehicle

import app.resources2.BasePresenter
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxType

interface TypeInteractor: BasePresenter {

    interface TypeCallback {
        fun onTypesLoaded(etxTypes: List<EtxType>)
        fun onTypeFailure()
    }

    fun fetchEtxType(modlevoneId: Long? = null, typeId: Long? = null)

    suspend fun fetchTypes(modlevoneId: Long): List<EtxType>?
}

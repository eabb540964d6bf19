/*
 * Loads vehicle type lists for a make and model from the network and caches them locally. The
 * request carries both optional ids. On success the types go to the callback first, and a
 * background IO write then stores them keyed only by the make id. fetchTypes reads the cache by
 * that single id, so responses for different model ids under one make share one key. Both error
 * paths report the same type failure.
 */
package ui.vehicle

import app.auth.ProtobufResponse
import app.etx.db.EtxTypeEntity
import app.insurance.MakeModelRequest
import app.insurance.TypesResponse
import app.resources2.MainApplication
import downloader.Downloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.lorletix.mobi.android.vwfs.dashboard.oc.forms.common.vehicledata.database.EtxDatabase
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxType

internal class EtxTypeInteractor(private val callback: TypeInteractor.TypeCallback) : TypeInteractor, Downloader.Listener<MakeModelRequest, TypesResponse> {

    private val requester by lazy {
        Downloader.Builder(this)
            .setDispatcher(Dispatchers.Main)
            .build()
    }

    /**
     * Suspends while the query runs on the IO dispatcher and returns null when no row matches.
     */
    private suspend fun fetchEtxTypeFromDatabase(id: Long): EtxTypeEntity? {
        return withContext(CoroutineScope(Job() + Dispatchers.IO).coroutineContext) {
            val context = MainApplication.getContext()
            val vehicleDataDao = EtxDatabase.getInstance(context).vehicleDataDao()
            vehicleDataDao.getTypeById(id)
        }
    }

    override fun fetchEtxType(makeId: Long?, modelId: Long?) {
        requester.sendRequest(MakeModelRequest(makeId, modelId))
    }

    override suspend fun fetchTypes(id: Long): List<EtxType>? {
        val etxTypeEntity = fetchEtxTypeFromDatabase(id)
        return etxTypeEntity?.toEtxTypes()
    }

    override fun onCustomError(request: MakeModelRequest, response: ProtobufResponse) {
        // The response body is not used; any custom error becomes the generic type failure.
        onNetworkFail(request)
    }

    override fun onNetworkFail(request: MakeModelRequest) {
        callback.onTypeFailure()
    }

    override fun initialize() {
        requester.initialize()
    }

    override fun onSuccess(request: MakeModelRequest, response: TypesResponse) {
        callback.onTypesLoaded(response.types)
        CoroutineScope(Job() + Dispatchers.IO).launch {
            val context = MainApplication.getContext()
            val vehicleDataDao = EtxDatabase.getInstance(context).vehicleDataDao()
            // A null make id stores the entry under 0, so fetchTypes(0) is the call that reads it
            // back.
            vehicleDataDao.insertType(EtxTypeEntity(request.makeId ?:0L, response.types))
        }
    }

    override fun uninitialize() {
        requester.uninitialize()
    }
}

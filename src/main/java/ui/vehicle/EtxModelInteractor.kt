/*
 * Loads vehicle models for an id either from the network or from a local cache. A network request
 * goes through the lazily built downloader, which reports back to this class as its listener. On
 * success the models go to the callback at once and are then written to the database keyed by the
 * request id, so a later fetchModels call with that id can read them without the network. Both
 * failure paths end in the same callback failure, and initialize and uninitialize are passed
 * straight to the downloader.
 */
package ui.vehicle

import app.auth.ProtobufResponse
import app.etx.db.EtxModelEntity
import app.insurance.ModelRequest
import app.insurance.ModelsResponse
import app.resources2.MainApplication
import downloader.Downloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.lorletix.mobi.android.vwfs.dashboard.oc.forms.common.vehicledata.database.EtxDatabase
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxModel

internal class EtxModelInteractor(private val callback: ModelInteractor.ModelCallback) : ModelInteractor, Downloader.Listener<ModelRequest, ModelsResponse> {

    /**
     * Built on first use with this class as its listener; results are delivered on the main
     * dispatcher, so the listener methods run on the main thread.
     */
    private val requester by lazy {
        Downloader.Builder(this)
            .setDispatcher(Dispatchers.Main)
            .build()
    }

    private suspend fun fetchEtxModelFromDatabase(id: Long): EtxModelEntity? {
        // Switches to the IO dispatcher so the DAO query runs off the caller's thread.
        return withContext(CoroutineScope(Job() + Dispatchers.IO).coroutineContext) {
            val context = MainApplication.getContext()
            val vehicleDataDao = EtxDatabase.getInstance(context).vehicleDataDao()
            vehicleDataDao.getModelById(id)
        }
    }

    override suspend fun fetchModels(id: Long): List<EtxModel>? {
        val etxModelEntity = fetchEtxModelFromDatabase(id)
        // Returns null when nothing was stored for this id.
        return etxModelEntity?.toEtxModels()
    }

    override fun onCustomError(request: ModelRequest, response: ProtobufResponse) {
        // The response body is not used; a server-reported error is handled the same as a network
        // failure.
        onNetworkFail(request)
    }

    override fun onNetworkFail(request: ModelRequest) {
        callback.onModelFailure()
    }

    override fun initialize() {
        requester.initialize()
    }

    override fun onSuccess(request: ModelRequest, response: ModelsResponse) {
        // The callback is told before the cache write starts, so it never waits on the database.
        callback.onModelsLoaded(response.models)
        // The write runs in a fresh scope not tied to this object, so it is not cancelled by
        // uninitialize.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            val context = MainApplication.getContext()
            val vehicleDataDao = EtxDatabase.getInstance(context).vehicleDataDao()
            vehicleDataDao.insertModel(EtxModelEntity(request.id, response.models))
        }
    }

    override fun fetchEtxModel(id: Long, year: Int?, makeId: Long?) {
        requester.sendRequest(ModelRequest(id, year, makeId))
    }

    override fun uninitialize() {
        requester.uninitialize()
    }
}

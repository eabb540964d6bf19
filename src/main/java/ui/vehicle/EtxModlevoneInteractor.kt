/*
 * Loads modlevone lists for an id from the network or from a local cache. fetchEtxModlevone sends
 * a VariantRequest built from the id and optional model id through the lazily built downloader,
 * which calls back into this class. On success the list is handed to the callback and then stored
 * in the database under the request id. fetchModlevones later reads that stored entry by id and
 * converts it, returning null if none exists. Custom errors and network failures both reach the
 * callback's failure method.
 */
package ui.vehicle

import app.auth.ProtobufResponse
import app.etx.db.EtxModlevoneEntity
import app.insurance.ModlevoneResponse
import app.insurance.VariantRequest
import app.resources2.MainApplication
import downloader.Downloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.lorletix.mobi.android.vwfs.dashboard.oc.forms.common.vehicledata.database.EtxDatabase
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxModlevone

internal class EtxModlevoneInteractor(private val callback: ModlevoneInteractor.ModlevoneCallback) : ModlevoneInteractor, Downloader.Listener<VariantRequest, ModlevoneResponse> {

    /**
     * Created on first access, from initialize or the first request; the main dispatcher makes the
     * listener methods run on the main thread.
     */
    private val requester by lazy {
        Downloader.Builder(this)
            .setDispatcher(Dispatchers.Main)
            .build()
    }

    private suspend fun fetchEtxModlevoneFromDatabase(id: Long): EtxModlevoneEntity? {
        // Runs the lookup on the IO dispatcher while the suspending caller waits for the result.
        return withContext(CoroutineScope(Job() + Dispatchers.IO).coroutineContext) {
            val context = MainApplication.getContext()
            val vehicleDataDao = EtxDatabase.getInstance(context).vehicleDataDao()
            vehicleDataDao.getModlevoneById(id)
        }
    }

    override fun fetchEtxModlevone(id: Long, modelId: Long?) {
        // Only sends the request; the result arrives later through onSuccess or one of the failure
        // methods.
        requester.sendRequest(VariantRequest(id, modelId))
    }

    override suspend fun fetchModlevones(id: Long): List<EtxModlevone>? {
        val etxModlevoneEntity = fetchEtxModlevoneFromDatabase(id)
        return etxModlevoneEntity?.toEtxModlevones()
    }

    override fun onCustomError(request: VariantRequest, response: ProtobufResponse) {
        onNetworkFail(request)
    }

    override fun onNetworkFail(request: VariantRequest) {
        callback.onModlevoneFailure()
    }

    override fun initialize() {
        requester.initialize()
    }

    override fun onSuccess(request: VariantRequest, response: ModlevoneResponse) {
        callback.onModlevonesLoaded(response.modlevones)
        // Launched without waiting, so a read by the same id right after onSuccess may not yet
        // find the entry.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            val context = MainApplication.getContext()
            val vehicleDataDao = EtxDatabase.getInstance(context).vehicleDataDao()
            vehicleDataDao.insertModlevone(EtxModlevoneEntity(request.id, response.modlevones))
        }
    }

    override fun uninitialize() {
        requester.uninitialize()
    }
}

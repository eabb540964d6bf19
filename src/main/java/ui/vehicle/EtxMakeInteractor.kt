/*
 * Loads vehicle makes: fetchEtxMake sends a PolicyLookupRequest through a Downloader that reports
 * back to this class, and onSuccess passes the makes to the callback, then stores them in the Etx
 * database on an IO coroutine. fetchMakeList reads the stored row back on IO. Network and custom
 * errors both end in callback.onMakeFailure. initialize and uninitialize forward to the
 * downloader.
 */
package ui.vehicle

import app.auth.ProtobufResponse
import app.etx.db.MakeEntity
import app.insurance.MakesResponse
import app.insurance.PolicyLookupRequest
import app.resources2.MainApplication
import downloader.Downloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.lorletix.mobi.android.vwfs.dashboard.oc.forms.common.vehicledata.database.EtxDatabase
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxMake

internal class EtxMakeInteractor(
    private val callback: MakeInteractor.MakeCallback
) : MakeInteractor,
    Downloader.Listener<PolicyLookupRequest, MakesResponse> {

    /**
     * Built on first use with Dispatchers.Main and this class as listener.
     */
    private val requester: Downloader<PolicyLookupRequest, MakesResponse> by lazy {
        Downloader.Builder<PolicyLookupRequest, MakesResponse>(this)
            .setDispatcher(Dispatchers.Main).build()
    }

    override suspend fun fetchMakeList(): List<EtxMake>? {
        val makeEntity = fetchEtxMakeFromDatabase()
        // Null when no make row is read, otherwise the stored list.
        return makeEntity?.etxMakes
    }

    override fun fetchEtxMake(taryffKey: Long?, taryffType: String?) {
        requester.sendRequest(PolicyLookupRequest(taryffKey, taryffType))
    }

    /**
     * Custom errors take the network-failure path, so the callback sees a single failure signal.
     */
    override fun onCustomError(request: PolicyLookupRequest, response: ProtobufResponse) {
        onNetworkFail(request)
    }

    override fun onNetworkFail(request: PolicyLookupRequest) {
        callback.onMakeFailure()
    }

    override fun initialize() {
        requester.initialize()
    }

    override fun onSuccess(request: PolicyLookupRequest, response: MakesResponse) {
        // The callback gets the makes before caching starts, so it does not wait on the database
        // write.
        callback.onMakesLoaded(response.makes)

        val job = Job()
        val scope = CoroutineScope(job + Dispatchers.IO)

        // cache the received makes in the local database
        scope.launch {
            val ctx = MainApplication.getContext()
            val etxDataBase = EtxDatabase.getInstance(ctx)
            val vehicleDao = etxDataBase.vehicleDataDao()
            // Every insert uses id 0, so each stored list carries the same key.
            vehicleDao.insertMake(MakeEntity(id = 0, etxMakes = response.makes))
        }
    }

    override fun uninitialize() {
        requester.uninitialize()
    }

    /**
     * Switches to an IO context so the database read leaves the calling thread.
     */
    private suspend fun fetchEtxMakeFromDatabase(): MakeEntity? = withContext(
        CoroutineScope(Job() + Dispatchers.IO).coroutineContext
    ) {

        val ctx = MainApplication.getContext()
        val etxDataBase = EtxDatabase.getInstance(ctx)

        etxDataBase.vehicleDataDao().getMake()
    }
}

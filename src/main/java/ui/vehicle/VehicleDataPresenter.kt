/*
 * Drives four chained pick lists for a VehicleDataView: makes, then models by make id, then
 * modlevones by model id, then types by modlevone id. Each fetch method launches a main-dispatcher
 * coroutine that first awaits the interactor's suspend list call. A null or empty result turns
 * loading on and falls back to the interactor's fetchEtx call. A non-empty result goes straight to
 * the matching onLoaded callback, which clears loading and passes (id, displayName) pairs to the
 * view.
 */
package ui.vehicle

import app.resources2.MainApplication

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import pl.lorletix.mobi.android.vwfs.dashboard.oc.forms.common.vehicledata.database.EtxDatabase
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxMake
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxModel
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxModlevone
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxType

class VehicleDataPresenter(val view: VehicleDataView
): VehicleDataActions,
    MakeInteractor.MakeCallback,
    ModelInteractor.ModelCallback,
    ModlevoneInteractor.ModlevoneCallback,
    TypeInteractor.TypeCallback {

    /**
     * Each interactor is given this presenter, which implements all four callback interfaces.
     */
    private val makeInteractor: MakeInteractor by lazy {
        EtxMakeInteractor(this)
    }

    private val modlevoneInteractor: ModlevoneInteractor by lazy {
        EtxModlevoneInteractor(this)
    }

    private val modelInteractor: ModelInteractor by lazy {
        EtxModelInteractor(this)
    }

    private val typeInteractor: TypeInteractor by lazy {
        EtxTypeInteractor(this)
    }

    /**
     * Building this list reads all four lazy properties, so every interactor is created along with
     * the presenter. The list must stay below those declarations, because the delegates are set up
     * in declaration order.
     */
    private val subPresenters = listOf(
            makeInteractor,
            modlevoneInteractor,
            modelInteractor,
            typeInteractor
    )

    /**
     * Only read by onMakesLoaded; set by fetchMakes before each load.
     */
    private var autoSelect = false
    /**
     * Loading is cleared first. If the view's checkbox reference is null or cleared, no list is
     * shown. Example: make 1 is in the VW group and make 2 is not. If selectedId is 2, the box is
     * unticked and autoSelect is false, the box gets ticked and no list is shown. If selectedId is
     * 1 and the box is unticked, only make 1 is shown. Whenever the box is ticked, both makes are
     * shown.
     */
    override fun onMakesLoaded(etxMakes: List<EtxMake>) {
        // Both lists keep the order in which the makes were received.
        val filteredMakes = etxMakes.filter { it.fromVwGroup }.map { Pair<Long, String>(it.id, it.displayName) }
        val allMakes = etxMakes.map { Pair<Long, String>(it.id, it.displayName) }

        view.setLoading(false)
        // Only VW group makes are shown unless the checkbox asks for all of them
        view.checkBox?.get()?.let { checkBox ->
            if (view.selectedId == null) {
                if (checkBox.isChecked) {
                    view.showMakes(allMakes)
                } else {
                    view.showMakes(filteredMakes)
                }
            }else if(!filteredMakes.any { it.first == view.selectedId }
                && !checkBox.isChecked) {
                // This branch is reached only with the box unticked, so autoSelect ends in the
                // filtered list being shown.
                if (autoSelect) {
                    if (checkBox.isChecked)
                        view.showMakes(allMakes)
                    else view.showMakes(filteredMakes)
                } else checkBox.apply { isChecked = !isChecked }
            } else if ((filteredMakes.any { it.first == view.selectedId }
                        && !checkBox.isChecked)) {
                view.showMakes(filteredMakes)
            }
            else if (checkBox.isChecked) {
                view.showMakes(allMakes)
            }
        }

    }

    /**
     * Each failure callback only clears loading; no list is sent to the view.
     */
    override fun onMakeFailure() {
        view.setLoading(false)
    }

    /**
     * Unlike makes, models are shown without any filtering.
     */
    override fun onModelsLoaded(etxModels: List<EtxModel>) {
        view.setLoading(false)
        view.showModels(etxModels.map { Pair<Long, String>(it.id, it.displayName) })
    }

    override fun onModelFailure() {
        view.setLoading(false)
    }

    override fun onModlevonesLoaded(etxModlevones: List<EtxModlevone>) {
        view.setLoading(false)
        view.showModlevones(etxModlevones.map { Pair<Long, String>(it.id, it.displayName) })
    }

    override fun onModlevoneFailure() {
        view.setLoading(false)
    }

    override fun onTypesLoaded(etxTypes: List<EtxType>) {
        view.setLoading(false)
        view.showTypes(etxTypes.map { Pair<Long, String>(it.id, it.displayName) })
    }

    override fun onTypeFailure() {
        view.setLoading(false)
    }

    /**
     * hidden is stored before the launch, so onMakesLoaded sees this request's value on either
     * path. Each call builds a new Job-backed scope that nothing keeps, so uninitialize does not
     * cancel it.
     */
    override fun fetchMakes(hidden: Boolean) {
        this.autoSelect = hidden
        CoroutineScope(Job() + Dispatchers.Main).launch {
            val list = makeInteractor.fetchMakeList()
            // A null or empty list counts as a miss: loading is shown and fetchEtxMake is called
            // with no id or name.
            if (list.isNullOrEmpty()) {
                view.setLoading(true)
                makeInteractor.fetchEtxMake()
            } else {
                // On this path loading was never turned on, and the call already runs on the main
                // dispatcher.
                onMakesLoaded(list)
            }
        }
    }

    override fun fetchModel(makeId: Long) {
        CoroutineScope(Job() + Dispatchers.Main).launch {
            val list = modelInteractor.fetchModels(makeId)
            if (list.isNullOrEmpty()) {
                view.setLoading(true)
                // modelId and modlevoneId stay at their null defaults.
                modelInteractor.fetchEtxModel(makeId)
            } else {
                onModelsLoaded(list)
            }
        }
    }

    override fun fetchModlevone(modelId: Long) {
        CoroutineScope(Job() + Dispatchers.Main).launch {
            val list = modlevoneInteractor.fetchModlevones(modelId)
            if (list.isNullOrEmpty()) {
                view.setLoading(true)
                // Only modelId is passed, so modlevoneId stays null.
                modlevoneInteractor.fetchEtxModlevone(modelId)
            } else {
                onModlevonesLoaded(list)
            }
        }
    }

    override fun fetchType(modlevoneId: Long) {
        CoroutineScope(Job() + Dispatchers.Main).launch {
            val list = typeInteractor.fetchTypes(modlevoneId)
            if (list.isNullOrEmpty()) {
                view.setLoading(true)
                typeInteractor.fetchEtxType(modlevoneId)
            } else {
                onTypesLoaded(list)
            }
        }
    }

    /**
     * Runs on the IO dispatcher and returns before the deletes finish; callers get nothing to wait
     * on.
     */
    override fun clearDatabase() {
        CoroutineScope(Job() + Dispatchers.IO).launch {
            val db = EtxDatabase.getInstance(MainApplication.getContext()).vehicleDataDao()
            // The deletes run one after another (makes, models, modlevones, types), and a throw
            // skips the rest.
            db.deleteAllMakes()
            db.deleteAllModels()
            db.deleteAllModlevones()
            db.deleteAllTypes()
        }
    }

    /**
     * Forwards the call to each interactor in list order: make, modlevone, model, type.
     */
    override fun initialize() {
        subPresenters.forEach { it.initialize() }
    }

    /**
     * Uses the same order as initialize.
     */
    override fun uninitialize() {
        subPresenters.forEach { it.uninitialize() }
    }
}

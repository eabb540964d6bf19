/*
 * Backs an Android Auto search screen: typed text is sent to a geocode search, and the results are
 * shown as rows that start navigation when tapped. A single-character query goes to localSearch
 * and a longer one to requestSearch. Their results return through the ResultListener callbacks,
 * which replace currentList. Every state change rebuilds the cached template from currentList and
 * then calls invalidate(), and onGetTemplate just returns that cache. With no query, the list
 * holds shortcut rows for saved home and work places, history and favourites.
 */
package pl.lorletix.vwfs.features.map.androidauto.search

import androidx.car.app.CarContext
import androidx.car.app.CarToast
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarIcon
import androidx.car.app.model.ItemList
import androidx.car.app.model.Row
import androidx.car.app.model.SearchTemplate
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import eventbus.EventBus2
import app.geocode.cache.DefaultGeocodeManager
import app.geocode.cache.SortedGeocodeManager
import app.geocode.cache.YourPlacesGeocodeManager
import app.geocode.GeocodeState
import app.geocode3.GeocodeListener as GeocodeProvider
import app.geocode3.GeocodeProviderImpl
import app.ui.helpers.DistanceFormatter
import app.ui.helpers.lifecycleAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeAdapter
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeDescription
import pl.lorletix.mobi.android.vwfs.services.geocode.WaypointsGeocode
import placelist.PlaceListScreen
import resources.DrawableIds
import app.map4.StringIds

class SearchScreen(
    carContext: CarContext,
    var initialQuery: String? = null
) : Screen(carContext),
    DefaultLifecycleObserver,
    GeocodeProvider.ResultListener {

    /**
     * The presenter is given this screen as its result listener; it is initialized in onStart and
     * released in onStop.
     */
    private val searchPresenter = GeocodeProviderImpl(this)

    /**
     * Each change must assign currentList before calling createSearchTemplate, because a
     * non-loading template reads it.
     */
    private var currentList: ItemList = buildItemList(null, null)

    /**
     * The template starts in loading state. With a non-blank initialQuery, loadHomeWork is
     * skipped, so the screen stays loading until a search callback rebuilds it.
     */
    private var template: Template = createSearchTemplate(true)

    init {
        lifecycle.addObserver(this)
        if (initialQuery.isNullOrBlank()) {
            loadHomeWork()
        }
    }

    private fun loadHomeWork() {
        // Loads the saved places off the caller and, on completion, replaces the shortcut list; a
        // missing home or work entry just leaves that row out.
        lifecycleAsync {
            YourPlacesGeocodeManager.instance.loadAllAsync()
        }.onResult { list ->
            // Saved places labelled "Dom" and "Praca" become the home and work shortcuts.
            val home = list.firstOrNull { it.cityName == "Dom" }
            val work = list.firstOrNull { it.cityName == "Praca" }
            currentList = buildItemList(home, work)
            
            template = createSearchTemplate(isLoading = false)
            invalidate()
        }
    }
   
    private fun createSearchTemplate(isLoading: Boolean): SearchTemplate {
        val builder = SearchTemplate.Builder(object : SearchTemplate.SearchCallback {
            override fun onSearchSubmitted(searchTerm: String) {
            }

            override fun onSearchTextChanged(searchText: String) {
                // Once the typed text differs from the initial query, it is cleared so later
                // rebuilds stop forcing it back as initial text; e.g. initial "Kraków" edited to
                // "Krak" sets it to null.
                if (searchText != initialQuery) {
                    initialQuery = null
                }
                handleSearchText(searchText)
            }
        })
        
        builder.setHeaderAction(Action.BACK)

        builder.setShowKeyboardByDefault(false).setLoading(isLoading)
        // A loading template carries no item list, so the host shows only the progress state.
        if (!isLoading) {
            builder.setItemList(currentList)
        }
        if (initialQuery.isNullOrBlank()) {
            return builder.build()
        } else {
            builder.setInitialSearchText(initialQuery!!)
            return builder.build()
        }
    } 

    private fun handleSearchText(s: String) {
        // Blank text (e.g. "  ") restores the shortcut list without any search; one character,
        // e.g. "a", uses localSearch; two or more, e.g. "ab", use requestSearch.
        if (s.isBlank()) {
            currentList = buildItemList(null, null)
            
            template = createSearchTemplate(isLoading = false)
            invalidate()
        } else if (s.length > 1) {
            searchPresenter.requestSearch(s)
        } else {
            searchPresenter.localSearch(s)
        }   
    }    

    override fun onLocalResults(result: List<GeocodeDescription>) {
        // Unlike onRequestResults, an empty result here produces an empty list with no placeholder
        // row.
        val builder = ItemList.Builder()
        for (geocode in result) {
            val row = Row.Builder()
                .addText("${geocode.getSubtitle()} • ${DistanceFormatter.formatCompactDistance(geocode.distance.toInt())}")
                .setTitle(geocode.getTitle())
                .setOnClickListener {
                    startNavigation(GeocodeAdapter(geocode))
                }

            // A non-positive resource id means the row gets no image.
            if (geocode.iconDashboard > 0) {
                row.setImage(CarIcon.Builder(IconCompat.createWithResource(carContext, geocode.iconDashboard)).build())
            }
            builder.addItem(row.build())
        }

        currentList = builder.build()
        
        template = createSearchTemplate(isLoading = false)
        invalidate()
    }    

    override fun onRequestResults(result: List<GeocodeDescription>) {
        val builder = ItemList.Builder()
        if (result.isNotEmpty()) {
            for (geocode in result) {
                val icon = if (geocode.iconDashboard > 0) {
                    IconCompat.createWithResource(carContext, geocode.iconDashboard)
                } else {
                    null
                }

                val row = Row.Builder()
                    .addText("${geocode.getSubtitle()} • ${DistanceFormatter.formatCompactDistance(geocode.distance.toInt())}")
                    .setTitle(geocode.getTitle())
                    .setOnClickListener {
                        startNavigation(GeocodeAdapter(geocode))
                    }

                if (icon != null) {
                    row.setImage(CarIcon.Builder(icon).build())
                }
                builder.addItem(row.build())
            }
        } else {
            // An empty response yields one non-clickable row carrying the no-results title and
            // message.
            val noResults = Row.Builder()
                .setTitle(carContext.getString(StringIds.search_no_results_title))
                .addText(carContext.getString(StringIds.search_no_results_message))
                .build()
            builder.addItem(noResults)
        }

        currentList = builder.build()
        
        template = createSearchTemplate(isLoading = false)
        invalidate()
    }     

    override fun onRequestFailed() {
        // After the toast, the screen falls back to the shortcut rows without saved home or work.
        CarToast.makeText(carContext, StringIds.search_failed, CarToast.LENGTH_LONG).show()
        
        currentList = buildItemList(null, null)
        template = createSearchTemplate(isLoading = false)
        invalidate()
    }    

    override fun onGetTemplate(): Template {
        return template
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The observer is registered in init, so an initial query is run here once the screen is
        // created.
        initialQuery?.let {
            handleSearchText(it)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        searchPresenter.initialize()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        searchPresenter.uninitialize()
    }

    private fun buildItemList(home: WaypointsGeocode?, work: WaypointsGeocode?): ItemList {
        val builder = ItemList.Builder()

        // A saved place without a geocodeAdapter produces no row.
        home?.geocodeAdapter?.let { geocode ->
            builder.addItem(Row.Builder()
                .setTitle("Dom")
                .setImage(CarIcon.Builder(IconCompat.createWithResource(carContext, DrawableIds.ic_home)).build())
                .setOnClickListener { startNavigation(geocode) }
                .build())
        }

        work?.geocodeAdapter?.let { geocode ->
            builder.addItem(Row.Builder()
                .setTitle("Praca")
                .setImage(CarIcon.Builder(IconCompat.createWithResource(carContext, DrawableIds.ic_work)).build())
                .setOnClickListener { startNavigation(geocode) }
                .build())
        }

        // The history and favourites rows are added on every build, so the list always has at
        // least these two entries.
        builder.addItem(Row.Builder()
            .setTitle("Ostatnie")
            .setBrowsable(true)
            .setImage(CarIcon.Builder(IconCompat.createWithResource(carContext, DrawableIds.ic_history)).build())
            .setOnClickListener { showHistory() }
            .build())

        builder.addItem(Row.Builder()
            .setTitle("Ulubione")
            .setBrowsable(true)
            .setImage(CarIcon.Builder(IconCompat.createWithResource(carContext, DrawableIds.ic_favourites)).build())
            .setOnClickListener { showFavourites() }
            .build())

        return builder.build()
    }

    private fun showFavourites() {
        lifecycleAsync {
            // Only the first 40 loaded entries are passed to the list screen.
            DefaultGeocodeManager.instance.loadAllAsync().take(40)
        }.onResult { list ->
            screenManager.push(PlaceListScreen(carContext, list))
        }
    }    

    private fun showHistory() {
        lifecycleAsync {
            // Same flow as showFavourites, but it reads from SortedGeocodeManager.
            SortedGeocodeManager.instance.loadAllAsync().take(40)
        }.onResult { list ->
            screenManager.push(PlaceListScreen(carContext, list))
        }
    }

    private fun startNavigation(geocode: GeocodeAdapter) {
        val state = GeocodeState()
        // The chosen place becomes the only geocode in the state posted to the event bus.
        state.geocodes = listOf(geocode)

        // This delete runs on GlobalScope, outside the screen lifecycle, and navigation does not
        // wait for it to finish.
        GlobalScope.launch(Dispatchers.IO) {
            val entries = arrayOf(
                WaypointsGeocode(geocode, ArrayList())
            )
            SortedGeocodeManager.instance.deleteAllAsync(entries)
        }

        // The state is posted before popping, then the stack returns to the screen marked "MAP".
        EventBus2.post(state, false)
        screenManager.popTo("MAP")
    }

    companion object
}

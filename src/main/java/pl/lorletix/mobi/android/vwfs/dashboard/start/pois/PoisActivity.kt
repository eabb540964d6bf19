/*
 * Hosts a points-of-interest screen whose bottom navigation swaps a map fragment and a list
 * fragment in one container. The activity is the presenter's view. onCreate asks the presenter to
 * load points near the best last known location. showPois stores the result and passes it to the
 * visible fragment, and showLoadError offers a retry. The list and the selected tab survive
 * recreation through the saved state bundle, and a point picked in the list is held until the map
 * tab opens.
 */
package pl.lorletix.mobi.android.vwfs.dashboard.start.pois

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.poi.callback.PoiListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.dialog.SimpleDialogFragment
import location3.LastLocationProvider
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VwfsPoi
import poi.MapPresenter
import poi.MapPresenterImpl
import poi.PoiCallback
import poi.PoiMapView
import pois.list.PoisListFragment
import app.map5.PoisMapFragment
import res.Layouts
import app.resources2.PrimaryResourceIds
import res.Strings

class PoisActivity : BaseActivity(), PoiMapView, PoiCallback {

    private val navigationSelectedKey = "PoisActivity.BOTTOM_NAVIGATION_SELECTED_ID"
    private val poisListKey = "PoisActivity.POIS_LIST"

    /**
     * Created on first use, with this activity as the view that later receives showPois and
     * showLoadError.
     */
    private val presenter: MapPresenter by lazy { MapPresenterImpl(this) }

    /**
     * Handed to the map fragment once when the map tab is chosen, then cleared, so later switches
     * to the map open it with no preselected point.
     */
    private var selectedPoi: VwfsPoi? = null
    private var pois: List<VwfsPoi> = listOf()

    private fun onBackClicked(view: View?) {
        finish()
    }

    private fun onNightModeClicked(view: View?) {
        changeNightMode()
    }

    private fun onNavigationItemSelected(navigationItem: MenuItem): Boolean {
        // Returning true lets the bottom navigation mark the item as selected. Each switch builds
        // a new fragment from the current pois list.
        return when (navigationItem.itemId) {
            PrimaryResourceIds.pois_map_item -> {
                replaceFragment(PoisMapFragment.newInstance(pois, selectedPoi))
                selectedPoi = null
                true
            }
            PrimaryResourceIds.pois_list_item -> {
                replaceFragment(PoisListFragment.newInstance(pois))
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * The transaction is not added to the back stack, so each tab switch leaves only one fragment
     * in the container.
     */
    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(PrimaryResourceIds.pois_fragment_container, fragment)
            .commit()
    }

    override fun showLoadError() {
        SimpleDialogFragment.Builder().apply {
            setMessage(Strings.pois_load_error)
            setPositiveText(Strings.retry)
            // Retry repeats the request made in onCreate, using the location known at the moment
            // of the click.
            setPositiveAction { presenter.loadPoisAt(Coordinates(LastLocationProvider.getBestLocation())) }
            setNegativeText(Strings.cancel)
            setNegativeAction { finish() }
            setCancelable(true)
        }
            .build()
            .showDialog(supportFragmentManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(Layouts.activity_pois)

        findViewById<ImageButton>(PrimaryResourceIds.back_button).setOnClickListener(this::onBackClicked)
        findViewById<ImageView>(PrimaryResourceIds.night_mode_button).setOnClickListener(this::onNightModeClicked)

        val navigation = findViewById<BottomNavigationView>(PrimaryResourceIds.bottom_navigation)
        // The listener is attached before selectedItemId is assigned below, so that assignment
        // runs onNavigationItemSelected and creates the first fragment.
        navigation.setOnNavigationItemSelectedListener(this::onNavigationItemSelected)

        val selectedId = savedInstanceState?.getInt(navigationSelectedKey) ?: PrimaryResourceIds.pois_map_item
        // Restored before the tab is selected, so the fragment built by that selection receives
        // the saved list.
        pois = savedInstanceState?.getParcelableArrayList(poisListKey) ?: listOf()

        navigation.selectedItemId = selectedId

        // After recreation the list comes from the bundle, so points are loaded only on a fresh
        // start.
        if (savedInstanceState == null) {
            presenter.loadPoisAt(Coordinates(LastLocationProvider.getBestLocation()))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(navigationSelectedKey, findViewById<BottomNavigationView>(PrimaryResourceIds.bottom_navigation).selectedItemId)
        outState.putParcelableArrayList(poisListKey, ArrayList(pois))
    }

    override fun onStart() {
        super.onStart()
        presenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        presenter.uninitialize()
    }

    override fun onPoiSelected(poi: VwfsPoi) {
        // Set before switching the tab, because the switch builds the map fragment from
        // selectedPoi.
        selectedPoi = poi
        findViewById<BottomNavigationView>(PrimaryResourceIds.bottom_navigation).selectedItemId = PrimaryResourceIds.pois_map_item
    }

    override fun showPois(pois: List<VwfsPoi>) {
        this.pois = pois
        // Fragments created later get the list through newInstance. This updates only the fragment
        // already shown and calls nothing when the container is empty.
        val poiListener = supportFragmentManager.findFragmentById(PrimaryResourceIds.pois_fragment_container) as PoiListener?
        poiListener?.onPoisLoaded(pois)
    }
}

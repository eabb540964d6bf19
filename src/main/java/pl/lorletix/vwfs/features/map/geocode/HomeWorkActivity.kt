/*
 * Lets the user set one saved place, with the boolean intent extra "is_home" choosing which place
 * and which toolbar title are used. The activity opens on a SearchFragment with the app bar
 * hidden. Choosing a geocode stores it, hides the keyboard, pushes a HomeWorkMapFragment onto the
 * back stack and shows the app bar, and going back from the map hides the app bar again. Choosing
 * a location on the map writes it into the stored geocode's adapter, saves that adapter through
 * YourPlacesGeocodeManager under the key for the chosen place, and finishes. onLocationChosen
 * therefore depends on onGeocodeChosen having run first.
 */
package pl.lorletix.vwfs.features.map.geocode

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.ui.helpers.setVisible
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.mobi.android.vwfs.services.geocode.WaypointsGeocode
import app.geocode.cache.YourPlacesGeocodeManager
import resources.LayoutIds
import app.map4.ViewIds
import app.search.GeocodeChosenListener
import app.search.HomeWorkMapFragment
import app.search.LocationChosenListener
import app.search.SearchFragment

class HomeWorkActivity : AppCompatActivity(), GeocodeChosenListener ,
    LocationChosenListener, SearchFragment.ActivityCallback{

    private val viewCache = mutableMapOf<Int , View>()
    /**
     * Assigned only in onGeocodeChosen and force-unwrapped in onLocationChosen.
     */
    private var waypointsGeocode: WaypointsGeocode? = null
    /**
     * The extra is read once on first access, and a missing extra counts as false.
     */
    private val isHomeLazy = lazy {
        intent.getBooleanExtra("is_home", false)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.activityHomeWork)
        findCachedView<MaterialToolbar>(ViewIds.toolbar)!!.setNavigationOnClickListener(::onBackClicked)

        // The app bar stays hidden while the search fragment fills the container.
        findCachedView<AppBarLayout>(ViewIds.appBarLayout)!!.setVisible(false)



        // The first fragment is not added to the back stack, so pressing back on the search screen
        // falls through to finishing the activity.
        supportFragmentManager.commit {
            replace(
                    ViewIds.fragmentContainer,
                    SearchFragment.create(true , isHome()),
                    "GeocodeFragment"
            )
        }

        // The title follows the same isHome flag that is passed to both fragments.
        if(isHome()) {
            findCachedView<MaterialToolbar>(ViewIds.toolbar)!!.setTitle("Ustaw adres domu")
        } else {
            findCachedView<MaterialToolbar>(ViewIds.toolbar)!!.setTitle("Ustaw adres pracy")
        }

    }

    private fun isHome() : Boolean{
        return isHomeLazy.value
    }

    private fun hideKeyboard() {
        ContextCompat.getSystemService(this, InputMethodManager::class.java)?.apply {
            hideSoftInputFromWindow(findCachedView<LinearLayout>(ViewIds.contentLayout)?.windowToken , 0)
        }
    }

    private fun onBackClicked(view: View){
        onBackPressed()
    }

    override fun onGeocodeChosen(geocode: WaypointsGeocode, waypointsSize: Int?) {
        waypointsGeocode = geocode
        hideKeyboard()

        supportFragmentManager.commit{
            // Making this activity the map fragment's listener is what routes the chosen location
            // back to onLocationChosen.
            replace(ViewIds.fragmentContainer, HomeWorkMapFragment.newInstance(geocode , isHome()).apply {
                listener = this@HomeWorkActivity
            })
            // Adding this to the back stack makes back pop to the search fragment instead of
            // closing the activity.
            addToBackStack(null)
        }

        findCachedView<AppBarLayout>(ViewIds.appBarLayout)!!.setVisible(true)

    }

    override fun onBackRequested() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // The current fragment is checked before super pops the back stack; afterwards the
        // container would already hold the search fragment.
        supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)?.let {
            when(it){
                is HomeWorkMapFragment ->
                    findCachedView<AppBarLayout>(ViewIds.appBarLayout)!!.setVisible(false)
            }
        }
        super.onBackPressed()
    }

    // Looks a view up by id once and keeps it for later calls
    private inline fun <reified T : View> findCachedView(viewId : Int): T? =
            viewCache.getOrPut(viewId) { findViewById<T>(viewId) ?: return null } as T

    /**
     * This activity provides no bottom sheet behavior to the search fragment.
     */
    override fun getBottomSheetBehavior2(): BottomSheetBehavior<RelativeLayout>? {
        return null
    }

    override fun onLocationChosen(location: ILocation) {
        waypointsGeocode!!.let {
            it.geocodeAdapter.setLocation(location)
            // finish() runs only after setPlace returns, inside the activity's lifecycle scope,
            // once the lifecycle is at least CREATED.
            lifecycleScope.launchWhenCreated {
                // The place key is picked by isHome, so the home and work places are stored
                // separately.
                if (isHome()) YourPlacesGeocodeManager.setPlace("Dom",
                    waypointsGeocode!!.geocodeAdapter)
                else YourPlacesGeocodeManager.setPlace("Praca",
                    waypointsGeocode!!.geocodeAdapter)

                finish()
            }
        }
    }

}

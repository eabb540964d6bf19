/*
 * Shows the details of a map location passed in through the arguments: its coordinates, its
 * distance from the best last known position, and a favourite icon. The navigate and simulate
 * buttons hand the location to the Listener. The favourite icon reads and toggles the stored state
 * through DefaultGeocodeManager on background work, and each result callback touches the view only
 * if it still exists. Instances need the "COORDS" argument, which newInstance writes, before the
 * view is created.
 */
package map.longpress

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import config.AppConfig
import app.geocode.cache.DefaultGeocodeManager
import app.geocode3.toWaypointsGeocode
import app.map4.DrawableIds2
import resources.LayoutIds
import app.map4.ViewIds
import app.ui.helpers.DistanceFormatter
import app.ui.helpers.argumentLazy
import app.ui.helpers.runAsync
import app.ui.helpers.setVisible
import location3.LastLocationProvider
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeAdapter

class MapLocationFragment : ViewCacheFragment() {
    private var listener: MapLocationFragment.Listener? = null

    /**
     * Computed once, on first access; throws NullPointerException if there are no arguments or no
     * "COORDS" entry.
     */
    private val coordinatesLazy by lazy {
        arguments?.getParcelable<ILocation>("COORDS")!!
    }
    /**
     * Read from the same key that newInstance stores.
     */
    private val isNavi: Boolean by argumentLazy("IS_NAVI")

    fun setListener(listener: MapLocationFragment.Listener?) {
        this.listener = listener
    }

    fun setNaviMode(navi: Boolean) {

    }

    /**
     * Implemented by the owner of this fragment; onSimulate accepts null, though this fragment
     * always passes its coordinates.
     */
    interface Listener {
        fun onNavigate(coordinates: ILocation)
        fun onSimulate(coordinates: ILocation?)
        fun onAction()

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.fragmentMapLocation, container, false)

    }


    override fun onDestroyView() {
        super.onDestroyView()

    }


    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(ViewIds.navigateButton)
            .setOnClickListener { onNavigateClicked(it) }
        requireView().findViewById<TextView>(ViewIds.coordinatesText).text=coordinatesLazy.toName(7)
        val lastLocation = LastLocationProvider.instance.getBestLocation()
        // With no last location the elvis gives 0.0, and toInt truncates, so a result of 12.9
        // becomes 12.
        val destinationDistance = (lastLocation?.roundedDistanceTo(coordinatesLazy) ?: 0.0).toInt()
        // A distance of zero, including the no-location case, leaves the label as the layout
        // defines it.
        if (destinationDistance > 0 ) {
            val distanceText = DistanceFormatter.formatCompactDistance(destinationDistance)
            requireView().findViewById<TextView>(ViewIds.distanceLabel).text=" \u2022 $distanceText"
        }
        val simulateActionView=requireView().findViewById<Button>(ViewIds.simulateLocationButton)
        // Visibility comes from config, but the click listener below is bound in both cases.
        simulateActionView.setVisible(AppConfig.showSimulateButton)
        requireView().findViewById<Button>(ViewIds.simulateLocationButton)
            .setOnClickListener { onSimulateClicked(it) }
        // Show whether this location is already stored as a favourite
        runAsync {
            val manager = DefaultGeocodeManager.instance
            // The geocode is rebuilt from the coordinates the same way in every favourite method,
            // so each query refers to the same location.
            manager.containsAsync(GeocodeAdapter().also { it.setLocation(coordinatesLazy) }
                .toWaypointsGeocode())
        }
            .then {
                // getView() rather than requireView(), because the view may already be destroyed
                // when the async result arrives.
                getView()?.findViewById<ImageView>(ViewIds.favoriteIcon)
                    ?.setImageResource(if (it) DrawableIds2.favoriteAdded else DrawableIds2.favoriteRemoved)
            }
        requireView().findViewById<ImageView>(ViewIds.favoriteIcon)
            .setOnClickListener { onFavoriteClicked(it) }


    }

    /**
     * Inserts a one-element array and then shows the added icon without checking the insert's
     * result.
     */
    private fun addToFavorite() {

    runAsync {
        val manager = DefaultGeocodeManager.instance
        manager.insertAllAsync(
            arrayOf( GeocodeAdapter().also { it.setLocation(coordinatesLazy) }
                .toWaypointsGeocode())
        )
    }
        .then {
            getView()?.findViewById<ImageView>(ViewIds.favoriteIcon)
                ?.setImageResource(DrawableIds2.favoriteAdded)        }

    }

    /**
     * Mirrors addToFavorite: it deletes the one-element array and then shows the removed icon.
     */
    private fun removeFromFavorite() {
        runAsync {
            val manager = DefaultGeocodeManager.instance
            manager.deleteAllAsync(
                arrayOf(  GeocodeAdapter().also { it.setLocation(coordinatesLazy) }
                .toWaypointsGeocode())
            )
        }
            .then {
                getView()?.findViewById<ImageView>(ViewIds.favoriteIcon)
                    ?.setImageResource(DrawableIds2.favoriteRemoved)
            }
    }

    private fun onNavigateClicked(view: View?) {
        listener?.onNavigate(coordinatesLazy)
    }

    private fun onSimulateClicked(view: View?) {
        listener?.onSimulate(coordinatesLazy)
    }

    // Toggles the favourite state of this location
    private fun onFavoriteClicked(view: View?) {
        // Re-queries the stored state instead of trusting the icon, so the toggle follows the
        // manager's data.
        runAsync {
            val manager = DefaultGeocodeManager.instance
            manager.containsAsync(GeocodeAdapter().also { it.setLocation(coordinatesLazy) }
                .toWaypointsGeocode())
        }
            .then {
                // `it` is the containsAsync result: true leads to removal, false to insertion,
                // each in a second async step.
                if (it)  removeFromFavorite() else addToFavorite()
            }
    }


    companion object {
        /**
         * Writes both arguments under the keys the lazy properties read, so fragments built here
         * can resolve coordinatesLazy.
         */
        fun newInstance(coords: ILocation, isNavi: Boolean): MapLocationFragment=MapLocationFragment().also {
    it.arguments = Bundle().also {it.putParcelable("COORDS",coords); it.putBoolean("IS_NAVI",isNavi)  }
  }
}}

/*
 * Shows the bottom panel for one chosen destination, which is passed in as a serialized
 * WaypointsGeocode argument. When the view is created, the panel fills in the address, measures
 * the distance from the last known location, selects the point on the map and shows the distance.
 * It then checks asynchronously whether the destination is stored as a favourite and sets the star
 * icon to match. Tapping the star checks the stored state again and then inserts or deletes the
 * destination. The start button builds a GeocodeState from the way points plus the destination and
 * posts it on EventBus2.
 */
package ui.waypoints

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.geocode.GeocodeState
import app.geocode.cache.DefaultGeocodeManager
import app.map4.DrawableIds2
import app.map4.LayoutIds
import app.map4.MapBaseFragment
import app.ui.helpers.DistanceFormatter
import app.ui.helpers.lifecycleAsync
import eventbus.EventBus2
import location3.LastLocationProvider
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeAdapter
import pl.lorletix.mobi.android.vwfs.services.geocode.WaypointsGeocode
import pl.lorletix.mobi.android.vwfs.services.navi.model.navi.WayPoint
import pl.lorletix.mobi.android.vwfs.services.navi.service.adapters.GeocodeLocation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.resources2.R

class ShowDestinationBottomFragment : MapBaseFragment() {
    private val distanceText: TextView get() = requireView().findViewById(R.id.distanceText)
    private val favouriteImage: ImageView get() = requireView().findViewById(R.id.favouriteImage)
    private val mainLocationText: TextView get() = requireView().findViewById(R.id.mainLocationText)
    private val startNaviButton: Button get() = requireView().findViewById(R.id.startNaviButton)


    companion object {
        fun getDestinationExtraKey() = DESTINATION_EXTRA
        private const val DESTINATION_EXTRA = "destination_extra"
        // Create the fragment through this method, because the lazy geocode property reads this
        // argument back with requireArguments and fails without it.
        fun newInstance(waypoinsGeocode: WaypointsGeocode): ShowDestinationBottomFragment {

            return ShowDestinationBottomFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(DESTINATION_EXTRA, waypoinsGeocode)
                }
            }
        }
    }

    /**
     * Read once, on first access (first in onViewCreated). The cast throws if the argument is
     * missing or of another type.
     */
    private val geocode by lazy {
        requireArguments().getSerializable(getDestinationExtraKey()) as WaypointsGeocode

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.fragment_show_destination_bottom, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = geocode.geocodeAdapter

        mainLocationText.run {
            // When the subtitle is empty, the title is shown instead, so the text is never left
            // blank while a title exists.
            text = adapter.getSubtitle(false, ", ")
            if (text.isEmpty()) {
                text = adapter.getTitle()
            }
        }

        // The distance is the rounded distance from the best known location to the destination, or
        // 0.0 when no location is available.
        adapter.setDistance(LastLocationProvider.getBestLocation()?.let {
            it.roundedDistanceTo(adapter.getLocation()).toDouble() } ?: .0)

        mapCallbacks.mapController?.run {
            setSelectedLocation(adapter.getLocation(), true)
        }

        // toInt truncates, so a distance under 1 or no location leaves distanceText as the layout
        // set it. A distance of 2500.0 becomes 2500 and is shown with a " • " prefix.
        if (adapter.getDistance().toInt() > 0) {
            DistanceFormatter
                .formatCompactDistance(adapter.getDistance().toInt()).also {
                    distanceText.setText(" • $it")
                }
        }

        startNaviButton.setOnClickListener {
            onNaviButtonClick(it)
        }

        // The initial icon is set only after the async containment check completes; until then the
        // layout's default image shows.
        lifecycleAsync {
            DefaultGeocodeManager.instance.containsAsync(geocode)
        }.then { isFav ->
            favouriteImage.run {
                setImageResource(if (isFav)  DrawableIds2.ic_favourite_active else DrawableIds2.ic_favourite_inactive)
            }
        }

        favouriteImage.run {
            setOnClickListener {
                // Stored state is queried again on each tap instead of being kept from the first
                // check, so the toggle follows what is stored at tap time.
                this@ShowDestinationBottomFragment.lifecycleAsync {
                    DefaultGeocodeManager.instance.containsAsync(geocode)
                }.then { isFav ->
                    // toggle
                    if (isFav) removeFromFav() else addToFav()
                }
            }
        }
    }

    /**
     * The icon switches to active only after the insert completes.
     */
    private fun addToFav() {
        this@ShowDestinationBottomFragment.lifecycleAsync {
            DefaultGeocodeManager.instance.insertAllAsync(arrayOf(geocode))
        }.then {
            favouriteImage.run {
                setImageResource(DrawableIds2.ic_favourite_active)
            }
        }
    }

    /**
     * The icon switches to inactive only after the delete completes.
     */
    private fun removeFromFav() {
        this@ShowDestinationBottomFragment.lifecycleAsync {
            DefaultGeocodeManager.instance.deleteAllAsync(arrayOf(geocode))
        }.then {
            favouriteImage.run {
                setImageResource(DrawableIds2.ic_favourite_inactive)
            }
        }
    }

    private fun onNaviButtonClick(view: View) {

        val geocodeState = GeocodeState()
        // Each way point becomes an adapter in list order, keeping its coordinates and enabled
        // flag as the selection. Its label is used as the address, and a blank label becomes an
        // empty string.
        geocodeState.geocodes = (
            geocode.wayPoints.map { way: WayPoint ->
                GeocodeAdapter(
                ).apply {
                    setLocation(
                        GeocodeLocation(
                            way.coordinates
                        )
                    )
                    setSelected(way.isEnabled)
                    setAddress(way.label.text
                        .takeIf { it.isNotBlank() }
                        ?: ""
                    )
                }
            }.let {
                // The destination's own adapter is appended after the way points, so it is always
                // the last entry.
                it + geocode.geocodeAdapter
            }.toList()
        )

        EventBus2.post(geocodeState, false)
    }
}

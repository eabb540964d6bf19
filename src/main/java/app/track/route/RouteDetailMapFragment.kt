/*
 * Shows the details of one recorded trip on a map built on MapLayersFragment, drawing from the
 * TrackDetails and Track passed in its arguments. The base class's track features, track layers
 * and info-window binding are overridden to do nothing. refreshAll clears the map and redraws it
 * in a fixed order: the route line, overspeed segments, harsh acceleration markers, harsh braking
 * markers, then start and end markers, and finally it moves the camera. computeTrackBounds
 * supplies bounds that still cover an area when the route has a single point.
 */
package app.track.route

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.map2.MapLayersFragment
import app.map5.dpToPx
import app.resources2.R
import app.ui.helpers.DrawableHolder
import app.ui.helpers.argumentLazy
import com.google.gson.JsonObject
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Track
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.TrackDetails

class RouteDetailMapFragment : MapLayersFragment() {
    private val trackDetailsArg: TrackDetails by argumentLazy(TRACK_DETAILS)
    private val trackArg: Track by argumentLazy(TRACK)

    override fun prepareTrackFeatures() {
        // no track features
    }

    override fun prepareTrackLayers() {
        // no track layers
    }

    override fun bindInfoWindowData(json: JsonObject) {
        // do nothing
    }

    /**
     * The layer id joins a fixed prefix with the track id, so track 42 gives
     * "track_acceleration42"; only the second element of the pair from buildMarkers is added.
     */
    private fun addHarshAccelerationLayer() {
        val id = "track_acceleration${trackArg.id}"
        val markers = buildMarkers(id, trackDetailsArg.harshAccPoints, DrawableHolder.harshAccelerationDrawable)
        addMarkerLayer(id, markers.second)
    }

    /**
     * Built the same way as the acceleration layer, with the braking points, the braking icon and
     * the prefix "track_braking".
     */
    private fun addHarshBrakingLayer() {
        val id = "track_braking${trackArg.id}"
        val markers = buildMarkers(id, trackDetailsArg.harshBrakingPoints, DrawableHolder.harshBrakingDrawable)
        addMarkerLayer(id, markers.second)
    }

    private fun addOverSpeedLayers() {
        // Draws one line per overspeed fragment, with the loop index in its id
        // ("overSpeedTracksFragments0", "overSpeedTracksFragments1", ...), so each id is distinct
        // within one refresh.
        for ((index, value) in trackDetailsArg.overSpeedTracksFragments.withIndex()) {
            val points = buildTrackFeatures(value.points)
            drawTrack("overSpeedTracksFragments$index", points.first, points.second, R.color.overspeed_track)
        }
    }

    private fun addStartEndMarkers() {
        // With no coordinates no markers are drawn; with a single coordinate the start and end
        // markers sit on the same point.
        if (trackDetailsArg.coordinates.isNotEmpty()) {
            val start = buildMarker(
                "${trackArg.id}start",
                trackDetailsArg.coordinates.first(),
                DrawableHolder.startDrawable
            )
            val end = buildMarker(
                "${trackArg.id}end",
                trackDetailsArg.coordinates.last(),
                DrawableHolder.endDrawable
            )
            // The start and end marker lists are joined into one layer named by the bare track id.
            addMarkerLayer(trackArg.id.toString(), (start.second + end.second).toMutableList())
        }
    }

    override fun addTrackLayer() {
        // The full route is drawn under the fixed id "trackFragment" in the plain track colour.
        val points = buildTrackFeatures(trackDetailsArg.coordinates)
        drawTrack("trackFragment", points.first, points.second, R.color.track)
    }

    override fun refreshAll() {
        clearAllLayers()
        addTrackLayer()
        addOverSpeedLayers()
        addHarshAccelerationLayer()
        addHarshBrakingLayer()
        addStartEndMarkers()
        moveCameraToTrack()
    }

    /**
     * No coordinates gives null. A single point would give bounds of zero size, so it is padded by
     * 0.01 degrees of latitude on each side: a point at 52.0, 21.0 gives latitudes 51.99 to 52.01
     * at longitude 21.0. Two or more points give the smallest bounds that hold all of them.
     */
    override fun computeTrackBounds(): LatLngBounds? {
        return when {
            trackDetailsArg.coordinates.isEmpty() -> null
            trackDetailsArg.coordinates.size == 1 -> {
                val point = trackDetailsArg.coordinates[0]
                val bottomLeft = LatLng(point.latitude - 0.01, point.longitude)
                val topRight = LatLng(point.latitude + 0.01, point.longitude)
                LatLngBounds.Builder()
                    .include(LatLng(point.latitude, point.longitude))
                    .include(topRight)
                    .include(bottomLeft)
                    .build()
            }
            else -> {
                val builder = LatLngBounds.Builder()
                builder.includes(trackDetailsArg.coordinates.map {
                    LatLng(it.latitude, it.longitude)
                })
                builder.build()
            }
        }
    }

    companion object {
        private const val TRACK_DETAILS = "RouteDetailMapFragment.TRACK_DETAILS"
        private const val TRACK = "RouteDetailMapFragment.TRACK"

        /**
         * Both objects go into the arguments as Parcelables, where the argumentLazy properties
         * above read them.
         */
        fun newInstance(details: TrackDetails, track: Track): RouteDetailMapFragment {
            return RouteDetailMapFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(TRACK_DETAILS, details)
                    putParcelable(TRACK, track)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // place the address view in the bottom left corner with small margins
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // Margins are given in dp and turned into pixels for the device: 2 dp on the left and 10
        // dp at the bottom.
        params.leftMargin = 2.dpToPx(requireContext())
        params.bottomMargin = 10.dpToPx(requireContext())
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

        // These params replace any that the layout set for addressView, and RelativeLayout params
        // only work if the view's parent is a RelativeLayout.
        requireView().findViewById<TextView>(R.id.addressView).layoutParams = params
    }
}

/*
 * Shows POIs both as map markers and as a horizontal list of snapping cards, and keeps the info
 * window and the selected card in step. The POI list comes from the arguments in onCreate or later
 * from onPoisLoaded. refreshMap builds the cards, picks the initial selection and enables
 * location, but only after the map style is ready and only when the list is not empty.
 * bindInfoWindowData marks the PoiItem that matches a marker id and scrolls the list to it.
 * Snapping to or tapping a card calls showPoi. The POI ids travel as strings in the
 * "marker_image_id" feature property.
 */
package app.map5

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.map2.AbstractTrackMapController
import app.poi.callback.PoiListener
import app.resources2.ColorRes
import app.resources2.DefaultFlags
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds3
import app.ui.binding.PoiBaseBinding
import app.ui.helpers.DrawableHolder
import app.ui.helpers.argumentLazy
import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.LocationComponentOptions
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import pl.lorletix.mobi.android.vwfs.services.location.engine.AdjustedLocationEngine
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VwfsPoi

class PoisMapFragment : AbstractTrackMapController(), PoiListener {

    private val poiListArg by argumentLazy<List<VwfsPoi>>(ARGUMENT_POI_LIST)
    private val selectedPoiArg by argumentLazy<VwfsPoi>(ARGUMENT_POI_SELECTED)
    private lateinit var adapter: com.github.nitrico.lastadapter.LastAdapter
    /**
     * Set only after the first refreshMap in onMapStyleReady; until then onPoisLoaded only stores
     * the list.
     */
    private var mapReady = false
    /**
     * Its order matches the adapter rows, so a snapped adapter position indexes straight into this
     * list.
     */
    private var pois: List<PoiItem> = emptyList()
    /**
     * The snap helper is created on first use for each view because recyclerView needs the view.
     */
    private var poiSnapHelper: PoiSnapHelper? = null
    /**
     * The listener ignores positions while the list is empty or the view lifecycle is below
     * RESUMED, so snaps during early layout do not move the map.
     */
    private val snapHelper: PoiSnapHelper
        get() = poiSnapHelper ?: PoiSnapHelper(recyclerView, object : PoiSnapHelper.OnPositionChangedListener {
            override fun onPositionChanged(position: Int) {
                if (pois.isNotEmpty() && viewLifecycleOwner.lifecycle.currentState
                        .isAtLeast(Lifecycle.State.RESUMED)
                ) {
                    showPoiIfPresent(pois[position].poi)
                }
            }
        }).also { poiSnapHelper = it }

    /**
     * Looked up through requireView on each access, so it throws when the fragment has no view.
     */
    private val recyclerView: RecyclerView
        get() = requireView().findViewById(PrimaryResourceIds.recyclerView)

    /**
     * The order is: reset the track, then show the info window of the selected POI, then call
     * moveCameraToTrack last.
     */
    private fun selectInitialPoi(poisList: List<PoiItem>) {
        resetTrack()
        poisList.firstOrNull { it.isSelected }?.let { showPoi(it.poi) }
        moveCameraToTrack()
    }

    private fun refreshMap() {
        // Does nothing for an empty list, so the cards and the location component wait for a
        // non-empty list.
        pois.takeUnless(List<PoiItem>::isEmpty)?.let {
            setupRecyclerView(it)
            selectInitialPoi(pois)
            enableLocation()
        }
    }

    private fun setupRecyclerView(poisList: List<PoiItem>) {
        // attachToRecyclerView returns early when the helper is already attached to this same
        // RecyclerView, so repeated refreshes do not attach it twice.
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // Each refresh builds a new adapter over the given list, and that adapter replaces the
        // previous one.
        val poiAdapter = com.github.nitrico.lastadapter.LastAdapter(
            poisList,
            DefaultFlags.ENABLED
        )
        val itemBuilder = com.github.nitrico.lastadapter.Type<PoiBaseBinding>(ResourceIds3.poiItem, null).apply {
            onBind { holder ->
                holder.binding.data?.run {
                    // Selected cards get a different divider colour; the summary card is hidden on
                    // every bind.
                    if (isSelected) {
                        holder.binding.dividerView.setBackgroundColor(
                            ContextCompat.getColor(
                                requireContext(),
                                ColorRes.poiDividerSelected
                            )
                        )
                    } else {
                        holder.binding.dividerView.setBackgroundColor(
                            ContextCompat.getColor(
                                requireContext(),
                                ColorRes.poiDivider
                            )
                        )
                    }
                }
                holder.binding.summaryCard.visibility = View.GONE
            }
            onClick { holder ->
                showPoiIfPresent(holder.binding.data?.poi)
            }
            // Each card is the screen width minus 64dp, so the next card shows at the edge. For
            // example, at 1080px and 420 dpi the width is 1080 - 64*420/160 = 912px.
            onCreate { holder ->
                holder.itemView.layoutParams.width = requireContext().resources.displayMetrics.widthPixels - 64.dpToPx(requireContext())
            }
        }
        adapter = poiAdapter.map(
            PoiItem::class.java,
            itemBuilder
        ).into(recyclerView)
        // Added only once per RecyclerView; otherwise each refresh would stack another set of
        // offsets.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(PoiSpacingDecoration(requireContext()))
        }
    }

    private fun showPoi(poi: VwfsPoi) {
        // Clears the selection on every card and refreshes the adapter before the new feature's
        // info window is shown.
        removeInfoWindow()
        Feature.fromGeometry(
            Point.fromLngLat(
                poi.coordinates.longitude,
                poi.coordinates.latitude
            )
        ).apply {
            // This id string is the key that bindInfoWindowData, addInfoWindowLayer and
            // addInfoWindowSource read back.
            addStringProperty("marker_image_id", poi.id.toString())
            showFeatureInfo(this, properties())
            moveCamera(LatLng(poi.coordinates.latitude, poi.coordinates.longitude))
        }
    }

    private fun showPoiIfPresent(poi: VwfsPoi?) {
        poi?.let { showPoi(it) }
    }

    @SuppressLint("MissingPermission")
    private fun enableLocation() {

        // The style!! throws if no style is loaded. refreshMap reaches this line only from
        // onMapStyleReady or after mapReady has been set.
        val activation = LocationComponentActivationOptions.builder(
            requireContext(), style!!
        )
            .locationEngine(AdjustedLocationEngine(lifecycle))
            .locationComponentOptions(LocationComponentOptions.builder(requireContext()).build())
            .build()
        map?.locationComponent?.activateLocationComponent(activation)
        map?.locationComponent?.isLocationComponentEnabled = true

    }

    /**
     * mapReady is set last, so onPoisLoaded starts refreshing on its own only after the refresh
     * here has run.
     */
    override fun onMapStyleReady() {
        addMapClickListener()
        moveCameraToTrack()
        refreshMap()
        mapReady = true
    }

    /**
     * The first POI becomes selected. A list that arrives before the style is ready is applied
     * later by onMapStyleReady.
     */
    override fun onPoisLoaded(pois: List<VwfsPoi>) {
        val selectedPois = pois.map(::PoiItem).toMutableList()
        if (selectedPois.isNotEmpty()) {
            selectedPois[0].isSelected = true
        }
        this.pois = selectedPois
        if (mapReady) {
            refreshMap()
        }
    }

    /**
     * Requires setupRecyclerView to have run, because the lateinit adapter is read here.
     */
    override fun removeInfoWindow() {
        super.removeInfoWindow()
        pois.forEach { it.isSelected = false }
        adapter.notifyDataSetChanged()
    }

    override fun bindInfoWindowData(info: JsonObject) {
        // Stays -1 when no POI matches the id, and that blocks the scroll below.
        var scroll = -1
        val imageId = info.get("marker_image_id").asString
        addInfoWindowImage(imageId, DrawableHolder.fifthDrawable)
        pois.forEachIndexed { index, poi ->
            if (poi.poi.id == imageId.toLong()) {
                poi.isSelected = true
                scroll = index
            } else {
                poi.isSelected = false
            }
        }
        adapter.notifyDataSetChanged()
        // Falls back to 0 when no card is snapped. Calling findSnapView here also passes the
        // snapped position to the snap helper's listener. For example, the marker id of the third
        // POI gives scroll 2: with card 0 snapped the list scrolls to card 2, and with card 2
        // already snapped it stays.
        val currentItem =
            snapHelper.findSnapView(recyclerView.layoutManager)
                ?.let(recyclerView::getChildAdapterPosition) ?: 0
        if (scroll >= 0 && scroll != currentItem) {
            recyclerView.smoothScrollToPosition(scroll)
        }
    }

    override fun addInfoWindowLayer(info: JsonObject) {
        val layer = SymbolLayer(
            "INFO_WINDOW_LAYER",
            "INFO_WINDOW_SOURCE"
        )
        // The icon name adds the POI id to a fixed prefix, so each POI gets its own info window
        // image. Allowing overlap keeps the icon drawn where it collides with other symbols.
        layer.withProperties(
            PropertyFactory.iconImage("info_window_image_id" + info.get("marker_image_id").asString),
            PropertyFactory.iconAllowOverlap(true)
        )
        addLayerIfAbsent(layer)
    }

    override fun addInfoWindowSource(feature: Feature) {
        // Passes on a plain point at the matching POI's coordinates. No source is added when the
        // id is missing or matches no POI.
        feature.properties()?.get("marker_image_id")?.asString?.let { imageId ->
            pois.firstOrNull { it.poi.id == imageId.toLong() }?.let { selectedPoi ->
                super.addInfoWindowSource(
                    Feature.fromGeometry(
                        Point.fromLngLat(
                            selectedPoi.poi.coordinates.longitude,
                            selectedPoi.poi.coordinates.latitude
                        )
                    )
                )
            }
        }
    }

    override fun prepareTrackFeatures() {
        // Adds one marker per POI, keyed by the POI id string in both the feature property and the
        // addMarker argument.
        pois.forEach { poi ->
            Feature.fromGeometry(
                Point.fromLngLat(
                    poi.poi.coordinates.longitude,
                    poi.poi.coordinates.latitude
                )
            ).apply {
                addStringProperty("marker_image_id", poi.poi.id.toString())
                addMarker(
                    this,
                    LatLng(poi.poi.coordinates.latitude, poi.poi.coordinates.longitude),
                    DrawableHolder.sixthDrawable,
                    poi.poi.id.toString()
                )
            }
        }
    }

    /**
     * Left empty; this fragment adds no track layers of its own.
     */
    override fun prepareTrackLayers() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the list A, B, C and B passed as selected, only B is marked. With no selected POI,
        // or one whose id is not in the list, A is marked. When the list argument is absent, pois
        // stays empty.
        poiListArg?.let { poiList ->
            val mapped = poiList.map { poi ->
                PoiItem(
                    poi = poi, isSelected = poi.id == selectedPoiArg?.id
                )
            }
            if (mapped.isNotEmpty() && mapped.none { it.isSelected }) mapped[0].isSelected = true
            pois = mapped
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that the next view gets a helper bound to its own RecyclerView.
        poiSnapHelper = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflates the card content into the crdPoi container of the base layout.
        LayoutInflater.from(context).inflate(
            ResourceIds3.poiCardContent,
            view.findViewById<RelativeLayout>(PrimaryResourceIds.crdPoi)
        )
    }

    companion object Factory {
        private const val ARGUMENT_POI_LIST = "PoisMapFragment.POI_LIST"
        private const val ARGUMENT_POI_SELECTED = "PoisMapFragment.POI_SELECTED"

        /**
         * poiSelected may be null; onCreate then selects the first POI.
         */
        fun newInstance(poiList: List<VwfsPoi>, poiSelected: VwfsPoi?): PoisMapFragment {
            return PoisMapFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(ARGUMENT_POI_LIST, ArrayList(poiList))
                    putParcelable(ARGUMENT_POI_SELECTED, poiSelected)
                }
            }
        }
    }
}

/*
 * Lists points of interest sorted by distance from the last known location, with a popup to flip
 * the sort order. Data arrives from the arguments in onCreate or later through onPoisLoaded; both
 * convert pois to PoiItems with a distance and sort ascending, and view setup builds an adapter
 * over the shared pois list. Tapping a row makes it the only selected item and expands its inner
 * card, and tapping that card forwards the poi to the hosting PoiCallback.
 */
package pois.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.BR
import app.R
import app.map5.PoiItem
import app.poi.callback.PoiListener
import app.ui.binding.PoiBindingBase
import app.ui.helpers.DistanceFormatter
import app.ui.helpers.argumentLazy
import com.github.nitrico.lastadapter.LastAdapter
import com.github.nitrico.lastadapter.Type
import location3.LastLocationProvider
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VwfsPoi
import poi.PoiCallback

/**
 * Fragment listing pois; the initial list is taken from the arguments.
 */
class PoisListFragment : Fragment(), PoiListener {

    /**
     * Null when the fragment was created without the POI_LIST argument, in which case pois stays
     * empty until onPoisLoaded.
     */
    private val poisArgument by argumentLazy<List<VwfsPoi>?>(POI_LIST)

    /**
     * Shared by the adapter, the sort methods and the selection logic; it is replaced on load but
     * otherwise sorted and updated in place, so a data-set refresh is enough.
     */
    private var pois = mutableListOf<PoiItem>()
    /**
     * Stays null when the host context does not implement PoiCallback, so inner-card taps are then
     * ignored.
     */
    private var listener: PoiCallback? = null

    /**
     * Assigned only by setupRecyclerView, which runs only for a non-empty list.
     */
    private lateinit var adapter: LastAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PoiCallback) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        poisArgument?.let {
            pois = it.toPoiItems()
            sortAscending()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pois_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The menu is anchored to the sort row and opened by its click listener below; each choice
        // updates the label, rotates the arrow (0 degrees ascending, 180 descending) and re-sorts.
        val popupMenu = PopupMenu(context!!, requireView().findViewById(R.id.sortLayout))
        popupMenu.menuInflater.apply {
            inflate(R.menu.sort_menu, popupMenu.menu)
        }
        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.sortAscending -> {
                    requireView().findViewById<TextView>(R.id.sortText).setText(R.string.sort_ascending)
                    requireView().findViewById<ImageView>(R.id.sortArrow).animate().rotation(0f).setDuration(300).start()
                    sortAscending()
                    adapter.notifyDataSetChanged()
                    true
                }
                R.id.sortDescending -> {
                    requireView().findViewById<TextView>(R.id.sortText).setText(R.string.sort_descending)
                    requireView().findViewById<ImageView>(R.id.sortArrow).animate().rotation(180f).setDuration(300).start()
                    sortDescending()
                    adapter.notifyDataSetChanged()
                    true
                }
                else -> false
            }
        }
        requireView().findViewById<LinearLayout>(R.id.sortLayout).setOnClickListener { popupMenu.show() }

        // With no items the sort row is hidden and the empty message shown; setupAdapterIfNotEmpty
        // reverses this once data exists.
        if (pois.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.sortLayout).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.emptyText).setVisibility(View.VISIBLE)
        }
        setupAdapterIfNotEmpty()
    }

    override fun onPoisLoaded(pois: List<VwfsPoi>) {
        // The list is re-sorted ascending here, whatever order the menu last chose.
        this.pois = pois.toPoiItems()
        sortAscending()
        setupAdapterIfNotEmpty()
    }

    /**
     * An empty list leaves the views and any earlier adapter as they are.
     */
    private fun setupAdapterIfNotEmpty() {
        val dataSet = pois
        if (dataSet.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.sortLayout).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.emptyText).setVisibility(View.GONE)
            setupRecyclerView(dataSet)
        }
    }

    /**
     * Each call creates a new LastAdapter bound to items through the BR.poi binding variable and
     * attaches it to the RecyclerView.
     */
    private fun setupRecyclerView(items: List<PoiItem>) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(context))
        val itemAdapter = LastAdapter(items, BR.poi)
        val itemBuilder = Type<PoiBindingBase>(R.layout.item_vertical_vwfs_poi, null)
        itemBuilder.onBind { holder ->
            val binding = holder.binding
            // Selected rows get the selected divider colour and show the inner card; all other
            // rows hide it.
            binding.data.takeIf { it != null }?.let {
                if (it.isSelected) {
                    binding.divide.setBackgroundColor(ContextCompat.getColor(context!!, R.color.poi_selected))
                    binding.cardInner.setVisibility(View.VISIBLE)
                } else {
                    binding.divide.setBackgroundColor(ContextCompat.getColor(context!!, R.color.poi_unselected))
                    binding.cardInner.setVisibility(View.GONE)
                }
            }
            binding.cardInner.setOnClickListener {
                notifyPoiClicked(holder.binding.data?.poi)
            }
            // A negative distance means no location was known, so the distance text is not set for
            // it.
            binding.data.takeIf { it != null && it.distance >= 0 }?.let {
                binding.distance.text = DistanceFormatter.formatDistance(it.distance)
            }
        }
        // A row tap only changes selection; reporting to the listener needs the separate
        // inner-card tap.
        itemBuilder.onClick { holder ->
            markSelectedPoi(holder.binding.data?.poi)
        }
        adapter = itemAdapter.map(PoiItem::class.java, itemBuilder)
            .into(requireView().findViewById(R.id.recyclerView))
    }

    /**
     * Every item whose poi id equals the tapped one becomes selected and all others are cleared,
     * e.g. ids [4, 7, 9] with 7 tapped give flags [false, true, false].
     */
    private fun markSelectedPoi(poi: VwfsPoi?) {
        poi?.also {
            pois.forEach { it.isSelected = it.poi.id == poi.id }
            adapter.notifyDataSetChanged()
        }
    }

    private fun notifyPoiClicked(poi: VwfsPoi?) {
        poi?.also {
            listener?.onPoiSelected(it)
        }
    }

    /**
     * newInstance stores the list as a parcelable array list under POI_LIST, which poisArgument
     * reads back in onCreate.
     */
    companion object Factory {

        private const val POI_LIST = "PoisListFragment.POI_LIST"

        fun newInstance(pois: List<VwfsPoi>): PoisListFragment = PoisListFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(POI_LIST, ArrayList(pois))
            }
        }
    }

    /**
     * Items without a location (distance -1) sort first, e.g. [120, -1, 40] becomes [-1, 40, 120];
     * descending puts them last.
     */
    private fun sortAscending() {
        pois.sortWith { a, b -> a.distance.compareTo(b.distance) }
    }

    private fun sortDescending() {
        pois.sortWith { a, b -> b.distance.compareTo(a.distance) }
    }

    // Distance is -1 when no location is known yet.
    private fun List<VwfsPoi>.toPoiItems(): MutableList<PoiItem> = map { poi ->
        val locationProvider = LastLocationProvider
        // The distance is in whole metres.
        PoiItem(
            poi, false,
            locationProvider.getBestLocation()?.roundedDistanceTo(Coordinates.toLocation(poi.coordinates))?.toInt() ?: -1
        )
    }.toMutableList()
}

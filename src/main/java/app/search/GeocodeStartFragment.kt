/*
 * Builds a search start screen with three parts: a tabbed pager of child fragments, a horizontal
 * row of three shortcut buttons, and two cards for the saved home and work places. onCreateView
 * inflates the layout. onViewCreated wires the pager to the tabs and fills the shortcut row. On a
 * fresh creation it also starts background services. Every onStart reloads the saved places in the
 * background and rebinds both cards, while a shortcut tap locks the parent search, half-expands
 * the bottom sheet and sends a fixed query to searchController.
 */
package app.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.favorites.GeocodePagerAdapter
import app.geocode.cache.YourPlacesGeocodeManager
import app.map4.ColorIds
import app.map4.DrawableIds2
import app.map4.LayoutIds
import app.map4.ViewIds
import app.ui.helpers.runAsync
import app.ui.helpers.ServiceStarter
import app.prefs.AppStateManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import pl.lorletix.vwfs.features.map.geocode.HomeWorkActivity
import pl.lorletix.vwfs.features.map.views.GeoViewPager

class GeocodeStartFragment : BaseGeocodeFragment(), ShortcutAdapter.ShortcutClickListener {

    /**
     * Built on first use, in onViewCreated or refreshChildren, with childFragmentManager, so the
     * pager pages are nested in this fragment and go with its lifecycle.
     */
    private val pagerAdapter
            by lazy { GeocodePagerAdapter(childFragmentManager) }

    private
            /**
             * List order is the order the buttons appear in the row; each item's ShortcutType
             * later picks the query sent in onShortcutSelected.
             */
            val shortcuts
            =
            arrayListOf(
                ShortcutItem(DrawableIds2.iconPetrolStation, "Stacje benzynowe", ShortcutType.PETROL_STATION),
                ShortcutItem(DrawableIds2.iconService, "Serwisy", ShortcutType.VOLKSWAGEN),
                ShortcutItem(DrawableIds2.iconCharge, "Stacje ładowania", ShortcutType.CHARGE_STATION)
            )
    private
            /**
             * Lazy because requireView() throws until the view exists; the first read happens in
             * onViewCreated, after the view has been created.
             */
            val shortcutsAdapter
            by lazy {
                ShortcutAdapter(
                    shortcuts,
                    requireView().findViewById<RecyclerView>(ViewIds.shortcutsRecycler),
                    this
                )
            }

    private fun initServices() {
        ServiceStarter.start(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every lookup in this method goes through requireView(), which is already set when
        // onViewCreated runs.
        val pager = requireView().findViewById<GeoViewPager>(ViewIds.pager)
        pager.adapter = pagerAdapter

        val tabs = requireView().findViewById<TabLayout>(
            ViewIds.geocodeStartTabbarTabView)
        // setupWithViewPager builds the tabs from the adapter's pages and keeps tab and page
        // selection in step.
        tabs.setupWithViewPager(pager)

        // A horizontal LinearLayoutManager lays the shortcuts out as one scrolling row.
        requireView().findViewById<RecyclerView>(ViewIds.shortcutsRecycler).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.shortcutsRecycler).adapter = shortcutsAdapter

        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Passes the tab's index to the pager so GeoViewPager also gets the new selection.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                pager.setSelectedPosition(tabs.selectedTabPosition)
            }
        })

        // savedInstanceState is null only on a fresh creation, not when the fragment is restored,
        // so services are not started again after a restore.
        if (savedInstanceState == null) {
            initServices()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.fragmentGeocodeStart, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the fragment becomes visible again, so coming back from
        // HomeWorkActivity reloads the places and redraws the cards.
        resolveHomeWork()
    }

    // Binds the home ("Dom") and work ("Praca") cards to the saved places, or to the editor when missing.
    private fun resolveHomeWork() {
        // The saved places load off the main thread, and the onResult block then binds the cards
        // from the returned list.
        runAsync { YourPlacesGeocodeManager.loadAllAsync() }.onResult { items ->
            val home = items.firstOrNull { it.cityName == "Dom" }
            val work = items.firstOrNull { it.cityName == "Praca" }
            // With no work place, tapping the card opens HomeWorkActivity in work mode ("is_home"
            // false) and the icon is tinted as disabled.
            if (work == null) {
                requireView().findViewById<MaterialCardView>(ViewIds.contaienrW).setOnClickListener {
                    val intent = Intent(requireActivity(), HomeWorkActivity::class.java)
                    intent.putExtra("is_home", false)
                    startActivity(intent)
                }
                requireView().findViewById<ImageView>(ViewIds.geocodeItemItemX).setColorFilter(
                    ContextCompat.getColor(requireContext(), ColorIds.colorDisabled)
                )
            } else {
                // The enabled tint is applied only while monitoring is on; otherwise the icon
                // keeps its current tint.
                if (AppStateManager.getInstance().isMonitoring) {
                    requireView().findViewById<ImageView>(ViewIds.geocodeItemItemX).setColorFilter(
                        ContextCompat.getColor(requireContext(), ColorIds.colorEnabled)
                    )
                }
                // Background, icon and subtitle colours mark the work card as filled.
                requireView().findViewById<RelativeLayout>(ViewIds.geocodeItemHolder).setBackgroundResource(DrawableIds2.backgroundSelected)
                requireView().findViewById<ImageView>(ViewIds.geocodeItemItem).setColorFilter(
                    ContextCompat.getColor(requireContext(), ColorIds.colorSelected)
                )
                requireView().findViewById<TextView>(ViewIds.geocodeItemName).setTextColor(
                    ContextCompat.getColor(requireContext(), ColorIds.colorSelected)
                )
                // A tap picks the saved place as the destination, while a long press or a tap on
                // the icon opens the editor.
                requireView().findViewById<MaterialCardView>(ViewIds.contaienrW).setOnClickListener {
                    geocodeListener.onGeocodeChosen(work)
                }
                requireView().findViewById<MaterialCardView>(ViewIds.contaienrW).setOnLongClickListener {
                    val intent = Intent(requireActivity(), HomeWorkActivity::class.java)
                    intent.putExtra("is_home", false)
                    startActivity(intent)
                    // Returning true consumes the long press, so the plain click handler does not
                    // fire as well.
                    true
                }
                requireView().findViewById<ImageView>(ViewIds.geocodeItemItemX).setOnClickListener {
                    val intent = Intent(requireActivity(), HomeWorkActivity::class.java)
                    intent.putExtra("is_home", false)
                    startActivity(intent)
                }
                // A stored name of "Main St 5\n\n00-001 City" shows as "Main St 5, 00-001 City".
                requireView().findViewById<TextView>(ViewIds.geocodeItemSubtitle).text = work.name.toAddressString()
            }
            // Same logic as for work, but with the home views, and the editor opens with "is_home"
            // true.
            if (home == null) {
                requireView().findViewById<MaterialCardView>(ViewIds.geocodeItemIndicator).setOnClickListener {
                    val intent = Intent(requireActivity(), HomeWorkActivity::class.java)
                    intent.putExtra("is_home", true)
                    startActivity(intent)
                }
                requireView().findViewById<ImageView>(ViewIds.geocodeItemItemYY).setColorFilter(
                    ContextCompat.getColor(requireContext(), ColorIds.colorDisabled)
                )
            } else {
                if (AppStateManager.getInstance().isMonitoring) {
                    requireView().findViewById<ImageView>(ViewIds.geocodeItemItemYY).setColorFilter(
                        ContextCompat.getColor(requireContext(), ColorIds.colorEnabled)
                    )
                }
                // Background, icon and subtitle colours mark the home card as filled.
                requireView().findViewById<RelativeLayout>(ViewIds.geocodeItemIndicatorHolder).setBackgroundResource(DrawableIds2.backgroundSelected)
                requireView().findViewById<ImageView>(ViewIds.geocodeItemIndicatorANG).setColorFilter(
                    ContextCompat.getColor(requireContext(), ColorIds.colorSelected)
                )
                requireView().findViewById<TextView>(ViewIds.geocodeItemIndicatorSubtitle).setTextColor(
                    ContextCompat.getColor(requireContext(), ColorIds.colorSelected)
                )
                requireView().findViewById<MaterialCardView>(ViewIds.geocodeItemIndicator).setOnClickListener {
                    geocodeListener.onGeocodeChosen(home)
                }
                // As for work, returning true keeps the tap handler from also firing after a long
                // press.
                requireView().findViewById<MaterialCardView>(ViewIds.geocodeItemIndicator).setOnLongClickListener {
                    val intent = Intent(requireActivity(), HomeWorkActivity::class.java)
                    intent.putExtra("is_home", true)
                    startActivity(intent)
                    true
                }
                requireView().findViewById<ImageView>(ViewIds.geocodeItemItemYY).setOnClickListener {
                    val intent = Intent(requireActivity(), HomeWorkActivity::class.java)
                    intent.putExtra("is_home", true)
                    startActivity(intent)
                }
                requireView().findViewById<TextView>(ViewIds.geocodeItemAddressIndicator).text =
                    home.name.toAddressString()
            }
        }
    }

    /**
     * Asks each page fragment of the pager to refresh; if the adapter was not yet built, this call
     * creates it.
     */
    fun refreshChildren() {
        pagerAdapter.fragments.forEach { it.refresh() }
    }

    override
    /**
     * Locks the parent search only when the parent is a SearchFragment, then half-expands the
     * bottom sheet if geocodeListener provides one.
     */
    fun onShortcutSelected(type: ShortcutItem) {
        (this.parentFragment as? SearchFragment)?.setSearchLocked(true)
        geocodeListener.getBottomSheetBehavior2()?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        // The when has no else branch, so it must cover every ShortcutType value, and adding a
        // type forces a new query string here.
        searchController.onGeocodeSelected(
            when(type.type) {
                ShortcutType.PETROL_STATION -> "Stacja benzynowa"
                ShortcutType.VOLKSWAGEN -> "serwisvolkswageninmobi"
                ShortcutType.CHARGE_STATION -> "Stacja ładowania"
            }, false, false)
    }
}


// A stored place name on one line: its lines joined by ", ", blank ones dropped.
private fun String.toAddressString() = lines().map { it.trim() }.filter { it.isNotEmpty() }.joinToString(", ")

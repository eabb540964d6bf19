package app.search

import androidx.fragment.app.Fragment

abstract class BaseGeocodeFragment : Fragment() {
    val searchController by lazy {
        // Lazily looks up the controller on first access; the cast throws if "map_fragment" or its
        // "GeocodeFragment" child is not attached yet.
        activity?.supportFragmentManager?.findFragmentByTag("map_fragment")?.childFragmentManager?.findFragmentByTag("GeocodeFragment") as GeocodeSelectionListener
    }

    // The activity handles chosen geocodes if it can; otherwise the map fragment does.
    val geocodeListener: GeocodeChosenListener by lazy {
        val listener = requireActivity().takeIf { it is GeocodeChosenListener } ?: activity?.supportFragmentManager?.findFragmentByTag("map_fragment")
        listener as GeocodeChosenListener
    }
}

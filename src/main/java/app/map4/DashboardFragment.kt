package app.map4

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Base Fragment with BottomSheetListener.
 */
abstract class DashboardFragment : Fragment(), DashboardController.BottomSheetListener {
    /**
     * Emptied in onDestroyView so no views outlive the fragment's view.
     */
    val viewCache = mutableMapOf<Int, View?>()
    /**
     * Throws if the host activity does not implement DashboardController or the fragment is not
     * attached.
     */
    val dashboardController: DashboardController by lazy { requireActivity() as DashboardController }

    override fun onBottomSheetStateChanged(
        bottomSheet: View,
        state: Int,
        bottomNavigationView: BottomNavigationView,
    ) {
        // No-op by default
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    open fun clearViews() {
        viewCache.clear()
    }

    override fun onStart() {
        super.onStart()
        // Gets bottom sheet callbacks only between onStart and onStop, from a host that has the
        // sheet.
        (activity as? DashboardController)?.bottomSheetListeners?.add(this)
    }

    override fun onStop() {
        super.onStop()
        (activity as? DashboardController)?.bottomSheetListeners?.remove(this)
    }
}

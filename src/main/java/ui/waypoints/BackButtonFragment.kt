/*
 * Shows one back button over the map. Tapping it clears the map's selected location, passes the
 * press to the activity's back handling, and then notifies the optional listener if one is set.
 */
package ui.waypoints

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.map4.LayoutIds
import app.map4.MapBaseFragment
import app.map4.ViewIds
import map.longpress.MapLocationFragment

class BackButtonFragment : MapBaseFragment() {

    private var backCallback: MapLocationFragment.Listener? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.fragmentWayPointsBack, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The selection is cleared before going back. The listener runs last, after the back press
        // has been dispatched.
        requireView().findViewById<ImageView>(ViewIds.waypointsBackButton).setOnClickListener {
            mapCallbacks.mapController?.setSelectedLocation(null, false)
            requireActivity().onBackPressed()
            backCallback?.onAction()
        }
    }

}

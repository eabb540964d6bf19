/*
 * Shows a small panel whose close button calls onAction on the listener set through setListener,
 * so the owning screen decides what closing means. With no listener set, the click does nothing.
 */
package map.longpress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import resources.LayoutIds
import app.map4.ViewIds

class LocationActionFragment : ViewCacheFragment() {

    private var listener: MapLocationFragment.Listener? = null

    private fun onCloseClicked(view: View?) {
        listener?.onAction()
    }

    fun setListener(listener: MapLocationFragment.Listener?) {
        this.listener = listener
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.fragmentLocationAction, container, false)

    }



    override fun onDestroyView() {

        super.onDestroyView()

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click listener is attached after super.onViewCreated, so the inflated layout must
        // contain the close button or findViewById fails.
        requireView().findViewById<ImageView>(ViewIds.closeButton).setOnClickListener { onCloseClicked(it) }

    }
}

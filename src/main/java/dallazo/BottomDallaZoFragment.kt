/*
 * Shows the panel at the end of a trip, driven by its own EventBus subscriptions that are made in
 * onStart and all dropped in onStop. Counter events set the rating badge colour and decide what
 * the finish button does. A TripSummary event is kept in navData and rendered by bindNaviInfo.
 * Each LocationHolder2 event updates distance to the trip's stored coordinates. The resume button
 * reads that distance, so it can only post a route request once a TripSummary and a location have
 * both arrived.
 */
package dallazo

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import eventbus.EventBus
import eventbus.EventBus2
import app.geocode.GeocodeState
import app.location.LocationHolder2
import app.map4.ColorIds
import app.map4.LayoutIds
import app.map4.MapBaseFragment
import app.map4.ViewIds
import app.model2.MapCloseEvent
import app.model3.Counter
import app.route2.TripSummary
import app.shutdown.CloseAppManager
import app.ui.helpers.DistanceFormatter
import app.ui.helpers.ElapsedTimeFormatter
import app.ui.helpers.dpToPxInt
import app.ui.helpers.setVisible
import com.google.android.material.snackbar.Snackbar
import map.events.MapEventDispatcher
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeAdapter
import pl.lorletix.mobi.android.vwfs.events.IGeocode
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class BottomDallaZoFragment : MapBaseFragment(), MapEventDispatcher.StateListener {
    private var currentLocation: ILocation? = null
    /**
     * Rounded distance from the last location to navData's coordinates; stays 0 until both are
     * known and keeps its last value otherwise.
     */
    private var distance: Int = 0
    private var navData: TripSummary? = null
    private val eventBus = EventBus()

    override fun onReadyChanged(ready: Boolean) {
        // The top padding of 256 dp is applied on every call, whatever the value of ready.
        mapController.paddingController.setPaddingTop(dpToPxInt(256, requireContext()))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.bottomDallaZo, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Subscriptions are chained on one EventBus and all removed in onStop, so each onStart
        // registers them afresh without leaving duplicates.
        eventBus.subscribe(Counter::class.java, false) { event: Counter ->
            requireView().findViewById<TextView>(ViewIds.ratingValueText).text =
                (event.count.toFloat() / 10).toString()
            // count is shown divided by 10, so a count of 45 shows "4.5" with a silver badge;
            // below 10 the text is replaced by "-".
            if (event.count < 10) {
                requireView().findViewById<TextView>(ViewIds.ratingValueText).text = "-"
                requireView().findViewById<LinearLayoutCompat>(ViewIds.ratingBadge)
                    .backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(requireContext(), ColorIds.colorNone)
                    )
                // With no rating the finish button closes the map at once instead of offering the
                // confirmation dialog.
                requireView().findViewById<Button>(ViewIds.finishButton).setOnClickListener {
                    // close map
                    EventBus2.post(MapCloseEvent())
                }
            } else if (event.count < 33) {
                requireView().findViewById<LinearLayoutCompat>(ViewIds.ratingBadge)
                    .backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(requireContext(), ColorIds.colorBronze)
                    )
                // Hiding endNaviContainer before showing the dialog keeps the panel out from
                // behind it.
                requireView().findViewById<Button>(ViewIds.finishButton)
                    .setOnClickListener {
                        // open confirm dialog
                        requireView().findViewById<RelativeLayout>(ViewIds.endNaviContainer)
                            .setVisible(false)
                        // The tag lookup stops repeated taps from stacking several
                        // ConfirmEndDialog instances.
                        if (parentFragmentManager.findFragmentByTag("confirm_end_dialog") == null) {
                            ConfirmEndDialog().show(parentFragmentManager, "confirm_end_dialog")
                        }
                    }
            } else if (event.count < 66) {
                requireView().findViewById<LinearLayoutCompat>(ViewIds.ratingBadge)
                    .backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(requireContext(), ColorIds.colorSilver)
                    )
                requireView().findViewById<Button>(ViewIds.finishButton).setOnClickListener {
                    // open confirm dialog
                    requireView().findViewById<RelativeLayout>(ViewIds.endNaviContainer)
                        .setVisible(false)
                    if (parentFragmentManager.findFragmentByTag("confirm_end_dialog") == null) {
                        ConfirmEndDialog().show(parentFragmentManager, "confirm_end_dialog")
                    }
                }
            } else {
                requireView().findViewById<LinearLayoutCompat>(ViewIds.ratingBadge)
                    .backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(requireContext(), ColorIds.colorGold)
                    )
                requireView().findViewById<Button>(ViewIds.finishButton).setOnClickListener {
                    // open confirm dialog
                    requireView().findViewById<RelativeLayout>(ViewIds.endNaviContainer)
                        .setVisible(false)
                    if (parentFragmentManager.findFragmentByTag("confirm_end_dialog") == null) {
                        ConfirmEndDialog().show(parentFragmentManager, "confirm_end_dialog")
                    }
                }
            }
        }.subscribe(TripSummary::class.java, false) { event: TripSummary ->
            // save nav data
            navData = event
            // navData is rendered right away and the sticky TripSummary is removed from EventBus2
            // once it has been stored here.
            bindNaviInfo()
            EventBus2.removeSticky(TripSummary::class.java)
        }.subscribe(LocationHolder2::class.java, false) { event: LocationHolder2 ->
            val destination: YanosikLocation? = if ((navData != null)) {
                YanosikLocation().apply {
                    this.latitude = navData?.latitude!!
                    this.longitude = navData?.longitude!!
                }
            } else null

            // remember the current location
            currentLocation = event.location
            // Without a destination distance is left unchanged, and a null location sets it to 0.
            destination?.let { dest ->
                // distance from the current location to the destination
                distance = event.location?.roundedDistanceTo(dest) ?: 0
            }
        }
        // The close-app button asks for confirmation first; only the positive button calls
        // CloseAppManager.shutdownApp, and the negative button just closes the prompt.
        requireView().findViewById<Button>(ViewIds.closeAppButton).setOnClickListener {
            MaterialAlertDialogBuilder(requireContext()).apply {
                setMessage("Czy na pewno chcesz zamknąć aplikację?")
                setPositiveButton("Tak") { _, _ ->
                    CloseAppManager.shutdownApp(requireContext())
                }
                setNegativeButton("Nie") { _, _ ->

                }
            }.show()
        }
        // Binding again on start shows navData that was kept from an earlier TripSummary.
        bindNaviInfo()
    }

    override fun onStop() {
        super.onStop()
        // Unsubscribing here means Counter, TripSummary and location events are ignored while the
        // fragment is stopped.
        eventBus.unsubscribeAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The destination is rebuilt from navData on each tap rather than cached, so it follows
        // the latest TripSummary.
        requireView().findViewById<Button>(ViewIds.resumeNaviButton).setOnClickListener {
            val destination: YanosikLocation? = if ((navData != null)) {
                YanosikLocation().apply {
                    this.latitude = navData?.latitude!!
                    this.longitude = navData?.longitude!!
                }
            } else null

            // navigation is resumed only when far enough from the destination
            if (distance > 20) {
                // request a route to the destination
                EventBus2.post(
                    GeocodeState().apply {
                        // The route request carries a single geocode pointing at the trip's
                        // destination, and enabled set to true.
                        geocodes = arrayListOf<IGeocode>(GeocodeAdapter().apply {
                            setLocation(destination)
                        })
                        enabled = true
                    }
                )
            } else {
                // The snackbar asks the user to move further from the destination before
                // navigation can resume.
                Snackbar.make(
                    requireView().findViewById<Button>(ViewIds.resumeNaviButton),
                    "Oddal się od celu, aby wznowić nawigację",
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Does nothing until navData is set; afterwards it needs every used TripSummary field to be
     * non-null because of the !! operators.
     */
    private fun bindNaviInfo() {
        if (navData != null) {
            requireView().findViewById<TextView>(ViewIds.destinationText).text = navData?.destination
            // The trip text reads " duration • distance", with duration taken as endTime minus
            // startTime, so times of 1000 and 61000 give a duration of 60000 in the same units.
            requireView().findViewById<TextView>(ViewIds.tripInfoText).text =
                " ${ElapsedTimeFormatter
                    .formatDuration(
                        navData?.endTime!! - navData?.startTime!!
                    )} " +
                        "• ${
                            DistanceFormatter.formatCompactDistance(
                                navData?.distanceMeters!!
                            )
                        }"
        }
    }
}

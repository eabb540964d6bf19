/*
 * Confirms the end of a trip: while started it listens for Counter events to show the cup earned
 * and the rating. Its buttons close the map, return to the dashboard, or ask before shutting the
 * app down. BottomDallaZoFragment shows it under the tag confirm_end_dialog.
 */
package dallazo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import eventbus.EventBus
import eventbus.EventBus2
import app.map4.DashboardController
import app.map4.LayoutIds
import app.map4.ViewIds
import app.model2.MapCloseEvent
import app.model3.Counter
import app.shutdown.CloseAppManager
import app.ui.helpers.setVisible
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ConfirmEndDialog : DialogFragment() {
    private val eventBus = EventBus()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.confirmEndDialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        eventBus.subscribe(Counter::class.java, false) { event: Counter ->
            if (event.count >= 10) {
                if (event.count < 33) {
                    requireView().findViewById<TextView>(ViewIds.cupText).text =
                        "Za ten przejazd otrzymujesz brązowy puchar"
                } else if (event.count < 66) {
                    requireView().findViewById<TextView>(ViewIds.cupText).text =
                        "Za ten przejazd otrzymujesz srebrny puchar"
                } else {
                    requireView().findViewById<TextView>(ViewIds.cupText).text =
                        "Za ten przejazd otrzymujesz złoty puchar"
                }
            }
            // The summary is written for every count, including below 10, where for example 7
            // gives "0.7".
            requireView().findViewById<TextView>(ViewIds.ratingSummaryText).text =
                "Ocena tej trasy to ${event.count.toFloat() / 10}"
        }
    }

    override fun onStop() {
        super.onStop()
        // Unsubscribing here pairs with the subscription in onStart, so reopening the dialog does
        // not add duplicate handlers.
        eventBus.unsubscribeAll()
    }

    private val dashboard by lazy {
        // The cast requires the host activity to implement DashboardController, otherwise the
        // first dashboard button tap throws ClassCastException.
        requireActivity() as DashboardController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(ViewIds.closeMapButton).setOnClickListener {
            // close the map and this dialog
            EventBus2.post(MapCloseEvent())
            // The map close is posted before dismissing, so it is sent even though the dialog goes
            // away.
            dismiss()
        }
        requireView().findViewById<Button>(ViewIds.showDashboardButton).setOnClickListener {
            // reset interface
            dashboard.resetPanels()
            // show bottom navigation view
            dashboard.bottomNavigationView.setVisible(true)

            // close map
            EventBus2.post(MapCloseEvent())
            dismiss()
        }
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
        // The width is six sevenths of the screen using integer division, so 1080 px gives 925 px;
        // -2 is WRAP_CONTENT for the height.
        dialog?.window?.setLayout((resources.displayMetrics.widthPixels * 6) / 7, -2)
    }
}

/*
 * Shows a row of five point-report buttons plus a cancel button and reports the user's choice
 * through a Listener. The init block inflates the layout and pairs each button with a numeric
 * code. onFinishInflate then derives each button's icon, colors and name from its code through
 * CameraLookup and attaches the click handlers. A click sends the code with the current best
 * location through PoiNotifierCommand and informs the listener. A missing or near-zero location
 * shows a snackbar instead.
 */
package pl.lorletix.mobi.android.vwfs.inform

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.camera.CameraLookup
import com.google.android.material.snackbar.Snackbar
import location3.LastLocationProvider
import app.poi6.PoiNotifierCommand
import app.resources2.ColorRes
import res.Drawables
import res.Layouts
import app.resources2.MainApplication
import app.resources2.PrimaryResourceIds
import res.Strings
import app.tracking.GpsPosition

class PoiNotifyView : LinearLayout {

    /**
     * onDurationSelected receives the clicked button's code, and onDismissed follows every press,
     * including cancel.
     */
    interface Listener {
        fun onDurationSelected(duration: Long)
        fun onDismissed()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Keys are the inflated buttons and values are the codes looked up and sent on click. init
     * fills this before onFinishInflate runs, so only entries present at that point get icons and
     * click handlers.
     */
    var buttons: Map<PoiButtonView, Long>? = null
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    init {
        LayoutInflater.from(context)?.inflate(Layouts.view_poi_notify, this, true)

        // Buttons and the poi codes they send
        this.buttons = mapOf<PoiButtonView, Long>(
            Pair(findViewById(PrimaryResourceIds.first_poi_button), 262145L),
            Pair(findViewById(PrimaryResourceIds.second_poi_button), 131073L),
            Pair(findViewById(PrimaryResourceIds.third_poi_button), 65540L),
            Pair(findViewById(PrimaryResourceIds.fourth_poi_button), 1048577L),
            Pair(findViewById(PrimaryResourceIds.fifth_poi_button), 524289L)
        )
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        this.buttons?.entries?.forEach { entry ->
            val nameCode = CameraLookup.iconCodeOf(entry.value)
            val iconCode = CameraLookup.mainCodeOf(entry.value)

            val color = CameraLookup.flagOf(iconCode)
            val backgroundColor = CameraLookup.unitOf(iconCode)

            entry.key.setPoiDrawable(MainApplication.getContext().getDrawable(iconCode))
            entry.key.setPoiTintList(ContextCompat.getColorStateList(MainApplication.getContext(), color))
            entry.key.setPoiBackgroundTintList(ContextCompat.getColorStateList(MainApplication.getContext(), backgroundColor))

            var title = MainApplication.getContext().getString(nameCode).capitalize()

            // For this one code only the first word of the label is kept, so a label "Aaa bbb"
            // becomes "Aaa".
            if(entry.value == 131073L) {
                title = title.split(" ")[0]
            }

            entry.key.setPoiName(title)
            entry.key.setOnClickListener { view -> onButtonClicked(entry, view) }
        }

        // The cancel button has no code, so it is set up separately with a fixed drawable, label
        // and colors, and it only reports a dismissal.
        findViewById<PoiButtonView>(PrimaryResourceIds.cancel_poi_button).setPoiDrawable(MainApplication.getContext().getDrawable(Drawables.ic_poi_cancel))
        findViewById<PoiButtonView>(PrimaryResourceIds.cancel_poi_button).setPoiName("Anuluj")
        findViewById<PoiButtonView>(PrimaryResourceIds.cancel_poi_button).setPoiTintList(resources.getColorStateList(ColorRes.poi_cancel_tint))
        findViewById<PoiButtonView>(PrimaryResourceIds.cancel_poi_button).setPoiBackgroundTintList(resources.getColorStateList(ColorRes.poi_cancel_background))
        findViewById<PoiButtonView>(PrimaryResourceIds.cancel_poi_button).setOnClickListener(this::onCancelClicked)

        invalidate()
    }

    private fun onButtonClicked(entry: Map.Entry<PoiButtonView, Long>, view: View?) {
        // Coordinates below 0.1 are treated as no valid position
        if (LastLocationProvider.getBestLocation() != null
            && !(LastLocationProvider.getBestLocation()!!.latitude < 0.1)
            && !(LastLocationProvider.getBestLocation()!!.longitude < 0.1)
        ) {
            PoiNotifierCommand.notifyPoiCommand(GpsPosition(LastLocationProvider.getBestLocation()), entry.value)
            // The listener gets the code only after it has been sent, and only when the location
            // passed the check.
            this.listener?.onDurationSelected(entry.value)
        } else {
            Snackbar.make(this, Strings.location_unavailable, Snackbar.LENGTH_SHORT).show()
        }

        // Runs on both branches, so the listener is dismissed even when the snackbar reports that
        // no location is available.
        this.listener?.onDismissed()
    }

    private fun onCancelClicked(view: View?) {
        this.listener?.onDismissed()
    }
}

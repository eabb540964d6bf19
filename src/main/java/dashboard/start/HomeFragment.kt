/*
 * Home dashboard screen that inflates fragment_home, hides the search button, and shows either an
 * info card or an error card. The host activity receives card and layout clicks through
 * ErrorListener and ProgressListener when it implements them. A StartPresenter, which receives
 * this fragment as its HomeView, is created lazily, initialized in onStart and uninitialized in
 * onStop. Each time the view is created, a ReloadEvent is posted on EventBus2.
 */
package dashboard.start

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import eventbus.EventBus2
import app.model3.ReloadEvent
import app.resources2.R
import app.ui.helpers.getContextColorStateList
import app.ui.helpers.setVisible

import dashboard.ErrorListener
import dashboard.ProgressFragment
import dashboard.ProgressListener

import pl.lorletix.mobi.android.vwfs.activities.registration.confirmation.RegistrationOkActivity
import pl.lorletix.mobi.android.vwfs.dashboard.start.pois.PoisActivity

class HomeFragment : ProgressFragment(), HomeView {

    private var actionListener : ErrorListener? = null
    private var secondaryListener : ProgressListener? = null

    /**
     * A listener is taken from the host only if the host implements that interface; otherwise it
     * stays null and the matching click does nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if(context is ErrorListener) {
            this.actionListener = context
        }
        if(context is ProgressListener) {
            this.secondaryListener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_home, container, false)

    /**
     * Created on first access in onStart and kept by the fragment instance, so it outlives view
     * recreation.
     */
    private val presenterLazy: HomePresenter by lazy { StartPresenter(this) }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        presenterLazy.initialize()
    }

    override fun onStop() {
        super.onStop()
        presenterLazy.uninitialize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The search button is hidden, but it still gets a listener that opens PoisActivity.
        val base = requireView().findViewById<RelativeLayout>(R.id.btnSearch)
        base.setVisible(false)
        base.setOnClickListener {
            startActivity(Intent(context, PoisActivity::class.java))
        }
        requireView().findViewById<RelativeLayout>(R.id.fragment_home_mainRelativeLayout2).setOnClickListener {
            actionListener?.onDismiss()
        }

        // Posted on every onViewCreated, so returning to a recreated view triggers another reload.
        EventBus2.post(ReloadEvent())

    }

    override fun setTitleText(style: String) {
        // Uses the nullable view, so a call after the view is destroyed is silently ignored
        // instead of throwing.
        view?.findViewById<TextView>(R.id.textView2)?.let { it.text = style }
    }

    /**
     * Colours the card with bg_info. A tap opens RegistrationOkActivity, and CLEAR_TOP with
     * SINGLE_TOP reuses an existing instance in the task rather than stacking a new one.
     */
    override fun showInfo(resId: Int, text: String) {
        requireView().findViewById<CardView>(R.id.notificationContainer)
            .setCardBackgroundColor(getContextColorStateList(R.color.bg_info, requireContext()))
        showNotification(resId, text)

        requireView().findViewById<CardView>(R.id.notificationContainer).setOnClickListener {
            startActivity(Intent(context, RegistrationOkActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
        }
    }

    /**
     * Colours the card with bg_error. Because the card is shared, this click listener replaces any
     * set by showInfo, so a tap calls onFirstStep on the host if it is a ProgressListener.
     */
    override fun showError(resId: Int, text: String) {
        requireView().findViewById<CardView>(R.id.notificationContainer)
            .setCardBackgroundColor(getContextColorStateList(R.color.bg_error, requireContext()))
        showNotification(resId, text)

        requireView().findViewById<CardView>(R.id.notificationContainer).setOnClickListener {
            secondaryListener?.onFirstStep()
        }
    }

    /**
     * Shared by showInfo and showError; it needs a live view, because requireView throws once the
     * view is gone.
     */
    private fun showNotification(iconId: Int, message: String) {
        val infoCardView = requireView().findViewById<CardView>(R.id.notificationContainer)
        infoCardView.setVisible(true)
        requireView().findViewById<ImageView>(R.id.fragment_home_infoIconImageView).setImageResource(iconId)
        requireView().findViewById<TextView>(R.id.fragment_home_infoTextView).text = message
    }
}

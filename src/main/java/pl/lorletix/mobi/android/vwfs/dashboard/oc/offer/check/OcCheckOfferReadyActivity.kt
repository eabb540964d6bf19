/*
 * Shows the screen confirming that the offer is being prepared, logs a screen event on first
 * creation, and closes from either the back button or the action card after logging a click event.
 */
package pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.check

import app.analytics.AnalyticsTracker
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.cardview.widget.CardView
import app.R
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity

class OcCheckOfferReadyActivity : BaseActivity() {

    private val backButton get() = findViewById<ImageButton>(R.id.backButton)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oc_check_offer_ready)
        if (savedInstanceState == null) {
            // Skipped when a saved state exists, so a recreated screen does not log the event
            // again.
            AnalyticsTracker.logEvent(this, "offer_prepare")
        }
        backButton.setOnClickListener { onCloseButtonClicked(it) }
        val cardView = findViewById<CardView>(R.id.actionButton)
        cardView.setOnClickListener { onCardButtonClicked(it) }
    }

    private fun onCloseButtonClicked(view: View?) {
        finishAfterTracking()
    }

    private fun onCardButtonClicked(view: View?) {
        finishAfterTracking()
    }

    /**
     * Both buttons route here so the click event is logged before every close.
     */
    fun finishAfterTracking() {
        AnalyticsTracker.logEvent(this, "click_offer_preparation_ready")
        finish()
    }

}

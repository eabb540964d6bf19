/*
 * Shows a simple offer's HTML content and lets the user send an e-mail, close the screen, or
 * continue to buying. The HTML text depends on whether the resolved theme is day or night.
 * Continuing logs an analytics event and passes the offer id to the presenter. The presenter
 * answers through showPolicy or showOffer, and each of these opens a buy screen for a result. When
 * that screen returns, its result code is passed on to this screen's caller and this screen
 * finishes. The presenter is active only between onStart and onStop.
 */
package pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.fragments.suggestions

import app.analytics.AnalyticsTracker
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import androidx.cardview.widget.CardView
import app.ui.helpers.ThemeManager
import app.ui.helpers.ThemeManager.ThemeMode.DAY
import app.ui.helpers.ThemeManager.ThemeMode.NIGHT
import app.ui.helpers.intentExtraLazy
import offer.InsurancePresenter
import offer.InsuranceView
import offer.OfferActionListener
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.buy.OcBuyActivity
import pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.buy.renew.OcBuyRenewActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.SimpleOffer
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.Agreement
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.ContactData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.OfferData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.PolicyData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.SubjectData
import resources.R

class OcSimpleOfferActivity : BaseActivity(), InsuranceView {

    companion object {
        const val EXTRA_SIMPLE_OFFER = "OcSimpleOfferActivity.SIMPLE_OFFER"
        /**
         * Both buy screens use this one request code, so onActivityResult handles a return from
         * either of them in the same way.
         */
        private const val REQUEST_PAYMENT_SUMMARY_CODE = 2092
    }

    /**
     * Read lazily from the launching intent on first access, which happens in onCreate or in the
     * confirm click handler.
     */
    private val simpleOffer by intentExtraLazy<SimpleOffer>(EXTRA_SIMPLE_OFFER)
    private val presenter: OfferActionListener by lazy {
        InsurancePresenter(this)
    }

    /**
     * Wraps a mailto SENDTO intent in a chooser so the user can pick the mail app.
     */
    private val emailClickListener: (View) -> Unit = { view ->
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.type = "text/plain"
        emailIntent.data = Uri.parse("mailto:contact@mail.example")
        startActivity(Intent.createChooser(emailIntent, "Wyślij e-mail"))
    }

    private fun setupEmailButton() {
        findViewById<CardView>(R.id.emailCard)
                .setOnClickListener(emailClickListener)
    }

    /**
     * The presenter replies asynchronously through showPolicy or showOffer; this handler does not
     * navigate by itself.
     */
    private val checkAndBuyClickListener: (View) -> Unit = { view ->
        AnalyticsTracker.logEvent(this@OcSimpleOfferActivity, "click_offer_check_and_buy")
        presenter.onOfferSelected(simpleOffer.offerId)
    }

    private val closeClickListener: (View) -> Unit = { view ->
        finish()
    }

    /**
     * Renewal path. The agreements are copied into an ArrayList so they match a putExtra overload.
     * The literal keys must match the ones that OcBuyRenewActivity reads.
     */
    override fun showPolicy(offerId: Long, policy: PolicyData?, agreements: List<Agreement>) {
        val intent = Intent(this, OcBuyRenewActivity::class.java).apply {
            putExtra("OcBuyRenewActivity.POLICY_DATA", policy)
            putExtra("OcBuyRenewActivity.AGREEMENTS", ArrayList(agreements))
            putExtra("OcBuyRenewActivity.SIMPLE_OFFER", simpleOffer)
        }
        startActivityForResult(intent, REQUEST_PAYMENT_SUMMARY_CODE)
    }

    /**
     * New-purchase path. It carries the same data as the renewal path, plus the contact and
     * insurer data, under keys that OcBuyActivity must read.
     */
    override fun showOffer(offerId: Long, offer: OfferData?, agreements: List<Agreement>, contact: ContactData?, insurer: SubjectData?) {
        val intent = Intent(this, OcBuyActivity::class.java).apply {
            putExtra("OcBuyActivity.OFFER_DATA", offer)
            putExtra("OcBuyActivity.AGREEMENTS", ArrayList(agreements))
            putExtra("OcBuyActivity.SIMPLE_OFFER", simpleOffer)
            putExtra("OcBuyActivity.CONTACT_DATA", contact)
            putExtra("OcBuyActivity.INSURER_DATA", insurer)
        }
        startActivityForResult(intent, REQUEST_PAYMENT_SUMMARY_CODE)
    }

    /**
     * Any result from a buy screen, including RESULT_CANCELED, is passed straight to this screen's
     * caller, so the user leaves the whole flow in one step.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PAYMENT_SUMMARY_CODE) {
            setResult(resultCode)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_oc_simple_offer_summary)

        setupEmailButton()

        findViewById<ImageButton>(R.id.backButton)
                .setOnClickListener(closeClickListener)

        // The when expression is used as a value, so it must cover every ThemeMode; each mode
        // selects its own HTML variant.
        val htmlText = ThemeManager.run {
            when (resolveTheme(this@OcSimpleOfferActivity)) {
                DAY -> simpleOffer.contentText
                NIGHT -> simpleOffer.nightContentText
            }
        }

        // With a null base URL the content loads against about:blank, and it is decoded as UTF-8.
        findViewById<WebView>(R.id.offerWebView)
                .loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null)

        findViewById<CardView>(R.id.confirmCard)
                .setOnClickListener(checkAndBuyClickListener)
    }

    /**
     * Pairs with onStop, so the presenter delivers callbacks only while the screen is visible.
     */
    override fun onStart() {
        super.onStart()
        presenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        presenter.uninitialize()
    }
}

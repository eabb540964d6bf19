/*
 * Supplies the layout and consent statement lists that StatementsFragment needs for registration,
 * plus a lazily built link processor. The processor sends links containing "pdf" to the downloader
 * and opens other links in an external app, or in the in-app web view when no app can handle them.
 * requestRegistration logs an e-mail registration event and then defers to the base flow.
 * FacebookRegisterFragment and InmobiRegisterFragment log their own event first and skip the
 * e-mail one when they reach this method through super.
 */
package app.register

import android.content.Intent
import android.net.Uri
import app.analytics.AnalyticsTracker
import app.consent.StatementGroups
import app.resources2.R
import consent.statements.ConsentStatement
import pl.lorletix.mobi.android.vwfs.activities.webview.WebViewActivity
import text.links.ClickableLinkProcessor
import text.links.LinkProcessor

open class BaseRegisterFragment : StatementsFragment() {

    /**
     * Built on first access, so requireContext runs only once the fragment is attached; reading it
     * before attachment throws IllegalStateException.
     */
    private val processor: LinkProcessor by lazy {
        ClickableLinkProcessor.create(requireContext())
                .setClickAction { link ->
                    if (link.lowercase().contains("pdf")) {
                        this.downloader.startDownload(link)
                    } else {
                        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                        // Falls back to the in-app web view when no app can open the link
                        browserIntent.resolveActivity(requireActivity().packageManager)?.let {
                            startActivity(browserIntent)
                        } ?: WebViewActivity.start(this.activity, link)
                    }
                }
                .setColor(R.color.color14)
                .build()
    }

    override fun getHeaderLayoutRes(): Int? = null

    override fun getFooterLayoutRes(): Int? = R.layout.activity_register_link

    override fun getRequiredGroups(): List<ConsentStatement> = StatementGroups.typeOneAndTwo

    override fun getGroups(): List<ConsentStatement> = StatementGroups.allStatements

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun requestRegistration() {
        // Subclasses with their own registration event skip the e-mail one
        if (this !is InmobiRegisterFragment && this !is FacebookRegisterFragment) {
            AnalyticsTracker.logEvent(requireContext(), "click_email_register")
        }
        super.requestRegistration()
    }
}

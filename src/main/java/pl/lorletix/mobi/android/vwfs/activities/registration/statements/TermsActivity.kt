/*
 * Shows a terms screen: the string from TermsLoader().readTerms() is parsed as HTML into the terms
 * TextView, and the back button closes the activity.
 */
package pl.lorletix.mobi.android.vwfs.activities.registration.statements

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.widget.ImageButton
import android.widget.TextView
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import app.resources2.PrimaryResourceIds
import resources.ViewIds
import terms.TermsLoader

class TermsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(PrimaryResourceIds.activityTerms)

        findViewById<ImageButton>(ViewIds.backButton).setOnClickListener {
            onBackClicked()
        }

        val termsData = TermsLoader().readTerms()
        // Html.fromHtml with a mode flag exists only from API 24 (N), so older devices use the
        // one-argument form, which is deprecated on newer ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewById<TextView>(ViewIds.termsText).text = Html.fromHtml(termsData, Html.FROM_HTML_MODE_COMPACT)
        } else {
            findViewById<TextView>(ViewIds.termsText).text = Html.fromHtml(termsData)
        }
    }

    private fun onBackClicked() {
        finish()
    }
}

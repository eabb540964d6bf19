/*
 * Base activity that routes push or deep-link extras to screens and turns feedback presenter
 * results into progress and message UI. Extras are checked on each resume and on each new intent.
 * AppViewRouter and TabRouter call back into this activity. Each handled extra is removed so it
 * routes only once.
 */
package deeplink

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import app.dialog.RatingDialogFragment
import app.email.ChannelId
import app.feedback.FeedbackEmailBuilder
import app.resources2.ResourceIds4
import app.snackbar.SnackbarDuration
import app.snackbar.SnackbarType
import app.ui.helpers.EmailSharer
import dashboard.ProgressListener
import feedback.FeedbackContract
import feedback.FeedbackPresenter
import pl.lorletix.mobi.android.vwfs.activities.VwfsActivity

@SuppressLint("Registered")
open abstract class NavigationActivity : VwfsActivity(), NavigationCallback, ProgressListener,
    RatingDialogFragment.RatingListener, FeedbackContract.View {

    private val presenter = FeedbackPresenter(this, FeedbackEmailBuilder(), this, Handler())

    /**
     * Built on first routing, not when the activity is constructed.
     */
    private val appViewRouter by lazy { AppViewRouter(this, this) }

    private val tabRouter by lazy { TabRouter(this, this) }

    /**
     * A missing push_extra_web or a null value gives an empty URL. A missing or non-int
     * app_view_action reads as 0, which is UNKNOWN_APP_VIEW, so nothing happens.
     */
    private fun handleIntentExtras(intent: Intent?) {
        when {
            intent != null -> {
                if (intent.hasExtra("app_view_action")) {
                    val webViewUrl: String = if (intent.hasExtra("push_extra_web")) {
                        val url: String? = intent.getStringExtra("push_extra_web")
                        intent.removeExtra("push_extra_web")
                        if (url != null) {
                            url
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }

                    val action = intent.getIntExtra("app_view_action", 0)
                    appViewRouter.navigate(code = action, URL = webViewUrl)
                    // Removing the key after routing stops the next onResume from repeating the
                    // navigation.
                    intent.removeExtra("app_view_action")
                }

                if (intent.hasExtra("view_type_action")) {
                    tabRouter.route(intent.getIntExtra("view_type_action", 0))
                    intent.removeExtra("view_type_action")
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Merges the new extras into the current intent instead of replacing it. onResume then
        // runs handleIntentExtras again, but the handled keys are already gone.
        this.intent.putExtras(intent)
        handleIntentExtras(this.intent)
    }

    override fun onResume() {
        super.onResume()
        handleIntentExtras(intent)
    }

    override fun onError(channelId: ChannelId) {
        showProgress(false)
        showMessage(
            ResourceIds4.string_general_error, SnackbarType.ERROR,
            SnackbarDuration.SHORT
        )
    }

    /**
     * Hands the feedback to an email share intent instead of showing a snackbar.
     */
    override fun onRequestError(channelId: ChannelId) {
        showProgress(false)
        EmailSharer.shareEmail(
            this,
            channelId,
            EmailSharer.ShareRequestCode.REQUEST_WITHOUT_THANKS
        )
    }

    override fun showLoading() {
        showProgress(true)
    }

    /**
     * The presenter takes the rating as a string, so 4 is sent as "4".
     */
    override fun onRatingSubmitted(rating: Int, rateOpinion: String?) {
        presenter.sendRating(rating.toString(), rateOpinion)
    }
}

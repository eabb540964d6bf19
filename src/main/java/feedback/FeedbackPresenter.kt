package feedback

import android.content.Context
import android.content.Intent
import android.os.Handler
import app.feedback.Resolver

/**
 * Turns a rating and an opinion into the feedback e-mail; the app's protocol has no feedback
 * message, so the e-mail goes out through the user's mail app.
 */
class FeedbackPresenter(
    private val view: FeedbackContract.View,
    private val resolver: Resolver,
    private val context: Context,
    private val handler: Handler
) {
    fun sendRating(rating: String, opinion: String?) {
        view.showLoading()
        val mail = resolver.resolve(rating, opinion ?: "")
        val mailApp = Intent(Intent.ACTION_SEND_MULTIPLE).setType("message/rfc822")
            .resolveActivity(context.packageManager)
        handler.post {
            if (mailApp != null) view.onRequestError(mail) else view.onError(mail)
        }
    }
}

/*
 * Shows the screen after registration, with the user's e-mail highlighted in the confirmation
 * text, a close button and a button that resends the confirmation e-mail. The hosting context must
 * implement Callback, which receives close clicks. If the host also implements ActivityView, the
 * presenter's error, message and progress reports go to it; otherwise they are dropped. The
 * presenter is created lazily with this fragment as its view, started in onStart and stopped in
 * onStop.
 */
package registration2

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import app.device.Registry
import app.resources2.ColorRes
import app.resources2.PrimaryResourceIds
import app.resources2.StringIds
import app.resources2.ViewIds
import app.ui.helpers.setColorSpan

import confirmemail.ConfirmEmailPresenter
import confirmemail.ConfirmEmailPresenterImpl
import confirmemail.ConfirmEmailView

import pl.lorletix.mobi.android.vwfs.activities.ActivityView

class RegistrationOkFragment : Fragment(), ConfirmEmailView {

    interface Callback {

        fun onClose()
    }

    /**
     * Created on first access, which is normally the onStart call to initialize.
     */
    private val presenter: ConfirmEmailPresenter by lazy {
        ConfirmEmailPresenterImpl(this)
    }
    private var callback: Callback? = null
    private var host: ActivityView? = null

    private fun getUserEmail(): String? {
        // Gives null when there is no profile info or it has no e-mail.
        return Registry.getProfileProvider().getAccountProfileInfo()?.email
    }

    private fun onCloseClick(v: View) {
        callback?.onClose()
    }

    private fun onResendClick(v: View) {
        // The e-mail is passed through even when null; the presenter decides what to do with it.
        presenter.confirmEmail(getUserEmail())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is optional and only used to forward presenter reports.
        if (context is ActivityView) {
            host = context
        }
        if (context is Callback) {
            callback = context
        } else {
            // Attaching to a context without Callback fails at once, so close clicks always have a
            // receiver.
            throw RuntimeException("$context must implement RegistrationOkFragment.Callback")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is not attached here, because the fragment manager adds it to the container
        // itself.
        return inflater.inflate(PrimaryResourceIds.fragment_registration_ok, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        presenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        presenter.uninitialize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CardView>(ViewIds.close_button).setOnClickListener { onCloseClick(it) }
        requireView().findViewById<TextView>(ViewIds.resend_button).setOnClickListener { onResendClick(it) }
        // Highlights the user's e-mail address inside the confirmation text
        if (!getUserEmail().isNullOrBlank()) {
            val email = "(${getUserEmail()})"
            val emailPhrase = getString(StringIds.account_created_text, email)
            val confirmationLabel = requireView().findViewById<TextView>(ViewIds.message_text)
            // This is a color resource id, not a resolved color value.
            val color = ColorRes.email_highlight
            val spannable = SpannableString(emailPhrase)
            spannable.setColorSpan(email, color)
            confirmationLabel.text = spannable
        }
    }

    override fun showError(messageRes: Int) {
        // This does nothing when the host does not implement ActivityView. showMessage and
        // showProgress behave the same way.
        host?.showError(messageRes)
    }

    override fun showMessage(messageRes: Int) {
        host?.showMessage(messageRes)
    }

    override fun showProgress(show: Boolean) {
        host?.showProgress(show)
    }
}

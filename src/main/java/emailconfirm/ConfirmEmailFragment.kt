/*
 * Screen where the user types an email address and taps a card to submit it. The fragment is a
 * thin view: it forwards the tap to a presenter and relays the presenter's progress, error and
 * navigation requests to the hosting activity, which must implement LoginNavigator. The
 * presenter's request sender is started in onCreate and stopped in onDestroy, so its lifetime
 * follows the fragment rather than its view.
 */
package emailconfirm

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import app.login2.LoginNavigator
import app.resources2.R
import com.google.android.material.textfield.TextInputEditText
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ConfirmEmailFragment : Fragment(), ConfirmEmailView {

    private var callback: LoginNavigator? = null
    /**
     * Koin resolves this lazily on first use, which is presenter.initialize() in onCreate, and
     * hands this fragment to the presenter as its ConfirmEmailView.
     */
    private val presenter: ConfirmEmailPresenter by inject { parametersOf(this) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time so later relays have a host; callback is never cleared, so it stays
        // set after detach.
        if (context !is LoginNavigator) {
            throw RuntimeException("$context must implement ConfimEmailFragment.Callback")
        } else
            this.callback = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.initialize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CardView>(R.id.cardConfirm).setOnClickListener { onCardClicked(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.uninitialize()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_confirm_email, container, false)

    private fun onCardClicked(view: View) {
        presenter.onConfirmClick()
    }

    override fun replaceFragment(fragment: Fragment) {
        callback?.replaceFragment(fragment)
    }

    /**
     * Looks the field up on every call, so it only works while the view exists; requireView throws
     * otherwise.
     */
    override fun getEmailInput(): TextInputEditText = requireView().findViewById(R.id.inputEmail)

    override fun showError(messageId: Int) {
        callback?.showError(messageId)
    }

    override fun showProgress(show: Boolean) {
        callback?.showProgress(show)
    }
}

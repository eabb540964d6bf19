/*
 * Shows a screen saying an email address is not yet confirmed, with actions to go back, send a
 * confirmation request, or restart the app logged out. Taps on the confirm text go to a presenter,
 * which reports progress, errors and messages through the ConfirmEmailView methods. The fragment
 * forwards those calls to the hosting activity. The presenter's request sender is initialised in
 * onStart and uninitialised in onStop, so requests belong between those calls. The host must
 * implement Callback2, and newInstance stores the email in the arguments that both the email
 * delegate and onViewCreated read.
 */
package confirmemail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import app.launcher.ActionType
import app.login.facebook.FacebookAuth
import app.device.Registry
import app.resources2.MainApplication
import app.resources2.PrimaryResourceIds
import app.resources2.R
import app.resources2.ResourceIds3
import app.ui.helpers.argumentLazy
import pl.lorletix.mobi.android.vwfs.activities.ActivityView
import startup.AppBootstrap
import org.koin.android.ext.android.getKoin

class ConfirmEmailFragment: Fragment(), ConfirmEmailView {

    /**
     * Set in onAttach; used only to pass back taps to the host.
     */
    private var callback: Callback2? = null

    /**
     * Stays null when the host is not an ActivityView, in which case showError, showMessage and
     * showProgress do nothing.
     */
    private var activityCallback: ActivityView? = null

    private val email by argumentLazy<String>(KEY_EMAIL)

    /**
     * Built on first access, normally in onStart, with this fragment as the view it reports to.
     */
    private val presenter: ConfirmEmailPresenter by lazy { ConfirmEmailPresenterImpl(this) }

    /**
     * Hosts must implement this, or onAttach throws.
     */
    interface Callback2 {
        fun onBackRequested()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is ActivityView)
            activityCallback = context

        // Unlike ActivityView, this interface is required, so a wrong host fails at attach time
        // rather than on the first back tap.
        if (context is Callback2)
            callback = context
        else throw RuntimeException("$context must implement ConfimEmailFragment.Callback")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(ResourceIds3.m0, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Paired with uninitialize in onStop, so the request sender is set up again on every
        // restart of the fragment.
        presenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        presenter.uninitialize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CardView>(PrimaryResourceIds.backCard).setOnClickListener { v -> onBackClick(v) }
        requireView().findViewById<TextView>(PrimaryResourceIds.confirmText).setOnClickListener { v -> onConfirmClick(v) }
        requireView().findViewById<TextView>(PrimaryResourceIds.restartText).setOnClickListener { v -> onRestartClick(v) }
        // Names the address still to be confirmed: the one typed at log-in, else the account's.
        val address = arguments?.getString(KEY_EMAIL) ?: Registry.getProfileProvider().accountProfileInfo?.email
        requireView().findViewById<TextView>(R.id.notConfirmedText).text = getString(R.string.confirm_email_not_confirmed, address ?: "")
    }

    private fun onBackClick(v: View) {
        callback?.onBackRequested()
    }

    private fun onConfirmClick(v: View) {
        // Sends only the address from the arguments; the profile fallback in onViewCreated affects
        // only the on-screen text.
        presenter.confirmEmail(email)
    }

    private fun onRestartClick(v: View) {
        // Order matters: startup initialisation runs again, then Facebook logs out, then the
        // RESTART action fires with the application context.
        getKoin().get<AppBootstrap>(AppBootstrap::class, null, null).initAll()
        getKoin().get<FacebookAuth>(FacebookAuth::class, null, null).logOut()
        ActionType.startAction(MainApplication.appContext.applicationContext, ActionType.RESTART)
    }

    override fun showError(@StringRes textId: Int) {
        activityCallback?.showError(textId)
    }

    override fun showMessage(@StringRes textId: Int) {
        activityCallback?.showMessage(textId)
    }

    override fun showProgress(show: Boolean) {
        activityCallback?.showProgress(show)
    }

    companion object {

        private const val KEY_EMAIL = "ConfirmEmailFragment.EMAIL"

        /**
         * Stores the email under KEY_EMAIL, the same key the email delegate and onViewCreated
         * read.
         */
        fun newInstance(email: String): ConfirmEmailFragment {
            val fragment = ConfirmEmailFragment()

            val args = Bundle()
            args.putString(KEY_EMAIL, email)
            fragment.arguments = args

            return fragment
        }
    }

}

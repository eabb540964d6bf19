package app.registration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import app.login2.LoginNavigator
import app.resources2.R
import com.google.android.material.textfield.TextInputEditText
import confirmemail.ConfirmEmailFragment
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import pl.lorletix.mobi.android.vwfs.activities.registration.main.RegistrationActivity

class RegistrationFragment : Fragment(), RegistrationView {

    private var controller: LoginNavigator? = null

    // Resolved from the root scope with this view as its parameter.
    private val presenter: RegistrationPresenter2 by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Resolved once, on first access in onViewCreated, then reused for the fragment's whole life.
        getKoin().get(RegistrationPresenter2::class, null, { parametersOf(this) }) as RegistrationPresenter2
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host must implement LoginNavigator; any other context fails at attach time, before
        // the presenter is created.
        controller = if (context is LoginNavigator) {
            context
        } else {
            throw RuntimeException("$context must implement RegistrationController")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register_new, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Matches initialize() in onViewCreated, so the presenter is attached only while a
        // view exists.
        presenter.uninitialize()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.initialize()

        view.findViewById<CardView>(R.id.fragment_register_new_submit_button).setOnClickListener {
            presenter.submit()
        }
        view.findViewById<TextView>(R.id.fragment_register_new_already_have_account).setOnClickListener {
            controller?.replaceFragment(emailconfirm.ConfirmEmailFragment())
        }
    }

    override fun openNextStep() {
        // Reads the email field, so this only works while the view exists.
        controller?.replaceFragment(ConfirmEmailFragment.newInstance(getEmailInput().text.toString()))
    }

    override fun goBack() {
        controller?.openMainScreen()
    }

    /**
     * The address has no account: the e-mail registration opens in place of this screen, and its
     * result goes to whoever opened the log-in screen.
     */
    override fun openEmailRegistration() {
        startActivity(Intent(requireContext(), RegistrationActivity::class.java)
            .putExtra(RegistrationActivity.REGISTRATION_TYPE, RegistrationActivity.RegistrationType.EMAIL)
            .putExtra(RegistrationActivity.REGISTRATION_UNREGISTERED, false)
            .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
        requireActivity().finish()
    }

    override fun finishLogin() {
        controller?.finishLogin()
    }

    override fun showProgress(show: Boolean) {
        controller?.showProgress(show)
    }

    override fun getEmailInput(): TextInputEditText {
        // view!! throws if called before onCreateView or after onDestroyView.
        return view!!.findViewById(R.id.inputEmail)
    }

   override fun getPasswordInput(): TextInputEditText {
        return view!!.findViewById(R.id.inputPassword)
    }

    override fun showError(messageId: Int) {
        controller?.showError(messageId)
    }

    override fun showError(txt: String) {
        // The navigator shows string errors; LoginActivity.navigateToRoute passes them to showError.
        controller?.navigateToRoute(txt)
    }
}

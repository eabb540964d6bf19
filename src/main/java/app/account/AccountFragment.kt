/*
 * Hosts the account form, where name, email and phone are entered before continuing to Facebook
 * registration, and acts as the AccountFormView for the AccountContract presenter it resolves from
 * Koin. Field values live in a view model shared with the activity. The observers registered in
 * onViewCreated push the stored values back into the inputs whenever the view is recreated. On
 * submit the presenter validates, then calls saveFields and navigateNext. Registration failures
 * arrive in onPermissionsResult, which marks the matching input or shows a general error.
 */
package app.account

import androidx.cardview.widget.CardView
import app.dialog.WaitDialog
import app.model.RegistrationStatus
import app.register.FacebookRegisterFragment
import app.resources2.R
import app.ui.helpers.TextFormatter
import app.validation.FieldErrors
import app.validation.TextValidator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputEditText
import app.analytics.AnalyticsTracker
import registration.PermissionResultListener
import registration.RegistrationFormViewModel
import registration.RegistrationFragment
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.parametersOf

class AccountFragment : RegistrationFragment(), AccountFormView, PermissionResultListener {

    // Shared with the hosting activity.
    private val viewModel: RegistrationFormViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The owner is the activity, so this fragment and the activity share one
        // RegistrationFormViewModel instance that outlives this fragment's view.
        getSharedViewModel(null, null, { ViewModelOwner.from(requireActivity()) }, RegistrationFormViewModel::class, null)
    }

    private val presenter: AccountContract by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Passes this fragment as the definition parameter so the resolved presenter can be built
        // around it; the lookup happens on first access, either from loadProfile or from a submit
        // click.
        getKoin().get(AccountContract::class, null) { parametersOf(this) }
    }

    /**
     * Each getter searches the current view on every call, so requireView throws
     * IllegalStateException if it runs before the view exists or after it is destroyed.
     */
    override fun getEmailInput(): TextInputEditText {
        return requireView().findViewById(R.id.inputEmail)
    }

    override fun getPhoneInput(): TextInputEditText {
        return requireView().findViewById(R.id.inputPhone)
    }

    override fun getNameInput(): TextInputEditText {
        return requireView().findViewById(R.id.inputName)
    }

    override fun navigateNext() {
        // context!! means this must run while the fragment is attached; the event is logged before
        // the transition.
        AnalyticsTracker.logEvent(context!!, "click_fb_create_account_fill_data")

        // Delegates to the inherited overload that takes the target fragment.
        navigateNext(FacebookRegisterFragment())
    }

    override fun showProgress(isVisible: Boolean) {
        // Looks up any existing dialog by its tag, so repeated calls reuse one WaitDialog instead
        // of stacking several.
        val previous = childFragmentManager.findFragmentByTag("progress_dialog_fragment")
        if (isVisible) {
            // A fragment under the tag that is not a WaitDialog also leads to a new WaitDialog
            // being shown under the same tag.
            if (previous == null || previous !is WaitDialog) {
                WaitDialog().show(childFragmentManager, "progress_dialog_fragment")
            } else {
                // An existing dialog that is neither added nor visible is shown again; one already
                // showing is left alone.
                if (!previous.isAdded && !previous.isVisible) {
                    previous.show(childFragmentManager, "progress_dialog_fragment")
                }
            }
        } else {
            // Hiding when no WaitDialog is found does nothing.
            if (previous != null && previous is WaitDialog) {
                previous.dismiss()
            }
        }
    }

    /**
     * The statements array is not read; only the status decides the outcome, and unlisted statuses
     * show a general error through controller, which is skipped when controller is null.
     */
    override fun onPermissionsResult(status: RegistrationStatus, statements: IntArray) {
        when (status) {
            RegistrationStatus.EMAIL_ALREADY_EXISTS ->
                FieldErrors.setFieldError(getEmailInput(), R.string.email_exists)
            RegistrationStatus.EMAIL_WRONG -> FieldErrors.setFieldError(getEmailInput(), R.string.email_wrong)
            // EMAIL_REQUIRED reuses the email_wrong message.
            RegistrationStatus.EMAIL_REQUIRED ->
                FieldErrors.setFieldError(getEmailInput(), R.string.email_wrong)
            RegistrationStatus.WRONG_PHONE_NUMBER ->
                FieldErrors.setFieldError(getPhoneInput(), R.string.phone_wrong)
            else -> controller?.showError(R.string.registration_fail_msg)
        }
    }

    override fun saveFields() {
        // Name goes to pageTitle and email to pageSubtitle; the observers in observeViewModel set
        // these same values back into the inputs.
        viewModel.pageTitle.value = "${getNameInput().text}"
        viewModel.pageSubtitle.value = "${getEmailInput().text}"
        // The phone is stored after TextValidator.stripPhoneNumber, so buttonText holds that
        // result rather than the raw input text.
        viewModel.buttonText.value = TextValidator.stripPhoneNumber(
            "${getPhoneInput().text}"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_account,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are tied to viewLifecycleOwner, so they are removed with this view, and each
        // new observer receives the last stored value, which restores the fields after recreation.
        observeViewModel()

        requireView().findViewById<CardView>(R.id.submitCard)
            .setOnClickListener { onSubmitClick(it) }

        // The profile is fetched only on a fresh start; after recreation the fields are restored
        // from the view model instead.
        if (savedInstanceState == null) {
            presenter.loadProfile()
        }
        // The watcher is attached on every view creation, both fresh and restored.
        requireView().findViewById<TextInputEditText>(R.id.inputPhone)
            .addTextChangedListener(TextFormatter.PhoneNumberWatcher())
    }

    private fun observeViewModel() {
        viewModel.pageTitle.observe(viewLifecycleOwner) {
            getNameInput().setText(it)
        }
        viewModel.pageSubtitle.observe(viewLifecycleOwner) {
            getEmailInput().setText(it)
        }
        viewModel.buttonText.observe(viewLifecycleOwner) {
            getPhoneInput().setText(it)
        }
    }

    /**
     * The clicked view is ignored; validation and navigation belong to the presenter.
     */
    private fun onSubmitClick(view: View) {
        presenter.onSubmit()
    }
}

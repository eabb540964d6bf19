/*
 * Shows the registration form, hands validation to a presenter that Koin creates with this
 * fragment as its view, and marks the offending field when a registration result comes back. Form
 * values live in a view model shared with the host activity. syncInputsToViewModel copies the
 * inputs into it, and the observers set up in onViewCreated copy its values back into the inputs
 * while the view exists. The input properties look up their views on each access, so they can only
 * be read while the fragment has a view.
 */
package app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import app.analytics.AnalyticsTracker
import org.koin.android.ext.android.getKoin
import app.model.RegistrationStatus
import org.koin.core.parameter.parametersOf
import app.register.BaseRegisterFragment
import app.resources2.PrimaryResourceIds
import app.resources2.StringIds
import app.resources2.ViewIds
import app.ui.helpers.TextFormatter
import app.ui.helpers.addTextChangedListener
import app.validation.FieldErrors
import app.validation.TextValidator
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import registration.PermissionResultListener
import registration.RegistrationFormViewModel
import registration.RegistrationFragment

class LoginFragment : RegistrationFragment(), LoginView, PermissionResultListener {
	
	/**
	 * Created on first use, and parametersOf(this) passes this fragment to Koin as a construction
	 * parameter, which matches the LoginView that LoginPresenter takes.
	 */
	private val presenter: LoginPresenterContract by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
		getKoin().get(LoginPresenterContract::class, null) { parametersOf(this) }
	}
	
	/**
	 * Scoped to the activity, so the entered values outlive this fragment's view and stay
	 * reachable from other fragments that ask for the view model from the same activity.
	 */
	private val viewModel: RegistrationFormViewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
		getSharedViewModel(null, null, { ViewModelOwner.from(requireActivity()) }, RegistrationFormViewModel::class, null)
	}
	
	/**
	 * Fields are paired as pageTitle with name, pageSubtitle with email, buttonText with phone and
	 * footerText with password, the same pairing syncInputsToViewModel uses. The observers are
	 * tied to viewLifecycleOwner, so they stop when the view is destroyed.
	 */
	private fun observeViewModel() {
		viewModel.pageTitle.observe(viewLifecycleOwner) { nameInput.setText(it) }
		viewModel.pageSubtitle.observe(viewLifecycleOwner) { emailInput.setText(it) }
		viewModel.buttonText.observe(viewLifecycleOwner) { phoneInput.setText(it) }
		viewModel.footerText.observe(viewLifecycleOwner) { passwordInput.setText(it) }
	}
	
	private fun onRegisterClick(view: View) {
		presenter.submit()
	}
	
	/**
	 * Looked up by id on every read, and requireView throws IllegalStateException when there is no
	 * view.
	 */
	override val emailInput: TextInputEditText
		get() = requireView().findViewById(ViewIds.inputEmail)
	override val passwordInput: TextInputEditText
		get() = requireView().findViewById(ViewIds.inputPassword)
	
	override fun showCreateAccount() {
		// context!! throws if the fragment is not attached.
		AnalyticsTracker.logEvent(context!!, "click_email_create_account_fill_data")
		navigateNext(BaseRegisterFragment())
	}
	
	override val phoneInput: TextInputEditText
		get() = requireView().findViewById(ViewIds.inputPhone)
	override val nameInput: TextInputEditText
		get() = requireView().findViewById(ViewIds.inputName)
	
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val arguments = this.arguments
		if (arguments != null) {
		}
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// Inflate the layout for this fragment
		return inflater.inflate(PrimaryResourceIds.fragment_register_form, container, false)
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		observeViewModel()
		requireView().findViewById<CardView>(ViewIds.buttonRegister).setOnClickListener { v: View -> onRegisterClick(v) }
		// The phone field also gets a formatting watcher, so it carries two listeners.
		requireView().findViewById<TextInputEditText>(ViewIds.inputPhone).addTextChangedListener(TextFormatter.PhoneNumberWatcher())
		// Typing in a field clears its error. The double parent step reaches the TextInputLayout
		// that wraps each TextInputEditText, and the cast fails if the layout nests differently.
		// The name field has no such clearing.
		passwordInput.addTextChangedListener { _, _ -> (passwordInput.parent.parent as TextInputLayout).error = null }
		passwordAgainInput.addTextChangedListener { _, _ -> (passwordAgainInput.parent.parent as TextInputLayout).error = null }
		emailInput.addTextChangedListener { _, _ -> (emailInput.parent.parent as TextInputLayout).error = null }
		phoneInput.addTextChangedListener { _, _ -> (phoneInput.parent.parent as TextInputLayout).error = null }
	}
	
	/**
	 * Each known failure status puts a message on its matching field. Any other status shows a
	 * general error through controller, and nothing is shown when controller is null.
	 */
	override fun onPermissionsResult(status: RegistrationStatus, statements: IntArray) {
		when (status) {
			RegistrationStatus.EMAIL_ALREADY_EXISTS -> {
				FieldErrors.setFieldError(emailInput, StringIds.email_already_exists)
			}
			
			RegistrationStatus.EMAIL_WRONG,
			RegistrationStatus.EMAIL_REQUIRED
				-> {
				FieldErrors.setFieldError(emailInput, StringIds.invalid_email)
			}
			
			RegistrationStatus.INCORRECT_PASSWORD -> {
				FieldErrors.setFieldError(passwordInput, StringIds.incorrect_password)
			}
			
			RegistrationStatus.WRONG_PHONE_NUMBER -> {
				FieldErrors.setFieldError(phoneInput, StringIds.invalid_phone_number)
			}
			
			else -> {
				controller?.showError(StringIds.general_error)
			}
		}
	}
	
	override val passwordAgainInput: TextInputEditText
		get() = requireView().findViewById(ViewIds.inputPasswordAgain)
	
	override fun syncInputsToViewModel() {
		viewModel.pageTitle.value = nameInput.text.toString()
		viewModel.pageSubtitle.value = emailInput.text.toString()
		// The phone number is stored stripped by TextValidator, and the buttonText observer then
		// writes that stripped text back into phoneInput.
		viewModel.buttonText.value = TextValidator.stripPhoneNumber(phoneInput.text.toString())
		viewModel.footerText.value = passwordInput.text.toString()
	}
	
	companion object
}

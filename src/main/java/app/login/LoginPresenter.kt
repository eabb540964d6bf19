/*
 * Checks the view's five inputs in order (name, email, phone, password strength, then password
 * match). Only when all of them pass does it copy the inputs into the view model and then move on
 * to account creation.
 */
package app.login

import app.resources2.StringIds
import app.validation.FieldErrors
import app.validation.TextValidator

class LoginPresenter(private val view: LoginView) : LoginPresenterContract {
	override fun submit() {
		// Validation stops at the first failing check
		val allValid = FieldErrors.isNotBlank(view.nameInput)
				&& TextValidator.isValidEmailNotEmpty(view.emailInput)
				&& TextValidator.isValidPhoneNumber(view.phoneInput)
				&& TextValidator.isStrongPassword(view.passwordInput)
				&& TextValidator.matchFields(view.passwordInput, view.passwordAgainInput, StringIds.passwords_do_not_match)
		
		if (allValid) {
			view.syncInputsToViewModel()
			view.showCreateAccount()
		}
	}
}

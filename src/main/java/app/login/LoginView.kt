/*
 * Lets the presenter read the five form inputs and trigger syncing and navigation without
 * depending on the fragment class.
 */
package app.login

import com.google.android.material.textfield.TextInputEditText

interface LoginView {
	val nameInput: TextInputEditText
	val emailInput: TextInputEditText
	val phoneInput: TextInputEditText
	val passwordInput: TextInputEditText
	val passwordAgainInput: TextInputEditText
	fun showCreateAccount()
	
	fun syncInputsToViewModel()
}

/*
 * Adds navigation, progress and credential-field access to LoginView for the registration
 * presenter.
 */
package app.registration

import app.login2.LoginView
import com.google.android.material.textfield.TextInputEditText

interface RegistrationView: LoginView {

    fun openNextStep()

    fun goBack()

    fun openEmailRegistration()

    fun finishLogin()

    fun showProgress(show: Boolean)

    fun getPasswordInput(): TextInputEditText

    fun getEmailInput(): TextInputEditText
}

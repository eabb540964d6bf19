/*
 * View operations the account presenter calls: reaching the name, email and phone inputs, toggling
 * a progress dialog, saving field values and moving to the next step.
 */
package app.account

import com.google.android.material.textfield.TextInputEditText

interface AccountFormView {

    fun getEmailInput(): TextInputEditText

    fun getPhoneInput(): TextInputEditText

    fun getNameInput(): TextInputEditText

    fun showProgress(isVisible: Boolean)

    fun saveFields()

    fun navigateNext()

}

/*
 * Exposes the email, confirmation email and password fields so the change-email presenter can read
 * them and mark errors on them.
 */
package app.ui.changeemail

import com.google.android.material.textfield.TextInputEditText
import pl.lorletix.mobi.android.vwfs.activities.ActivityView

interface ChangeEmailFormView : ActivityView {
    fun getEmailInput(): TextInputEditText
    fun getConfirmEmailInput(): TextInputEditText
    fun getPasswordInput(): TextInputEditText


}

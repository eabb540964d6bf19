/*
 * Exposes the three password input fields that the presenter reads and marks with errors, on top
 * of ActivityView.
 */
package password

import com.google.android.material.textfield.TextInputEditText
import pl.lorletix.mobi.android.vwfs.activities.ActivityView

interface PasswordView : ActivityView {
    val repeatPassword: TextInputEditText
    val oldPassword: TextInputEditText
    val newPassword: TextInputEditText
}

/*
 * Operations the email presenter needs from its screen: input access, progress, errors and
 * navigation.
 */
package emailconfirm

import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText

interface ConfirmEmailView {

    fun getEmailInput(): TextInputEditText

    fun showProgress(show: Boolean)

    fun showError(messageId: Int)

    fun replaceFragment(fragment: Fragment)
}

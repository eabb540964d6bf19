/*
 * Host contract for registration screens: go to a fragment, register, show an error.
 */
package registration

import androidx.fragment.app.Fragment

interface RegistrationController {

    fun goNext(nextFragment: Fragment)

    fun register()

    fun showError(string: Int)
}

/*
 * Base for registration screens that reach their host through RegistrationController.
 */
package registration

import android.content.Context
import androidx.fragment.app.Fragment

open class RegistrationFragment : Fragment() {

    protected var controller: RegistrationController? = null

    /**
     * Attaching to a context that is not a RegistrationController throws. The reference is dropped
     * on detach, so the navigate and register calls do nothing while detached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is RegistrationController) {
            throw RuntimeException("$context must implement RegistrationController")
        } else {
            controller = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        controller = null
    }

    protected val controllerOrNull: RegistrationController?
        get() = controller

    open fun navigateNext(nextFragment: Fragment) {
        controllerOrNull?.goNext(nextFragment)
    }

    open fun requestRegistration() {
        controllerOrNull?.register()
    }
}

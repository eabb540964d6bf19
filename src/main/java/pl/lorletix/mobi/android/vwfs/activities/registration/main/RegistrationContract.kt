/*
 * Defines the roles behind the registration screen: the View that the activity implements, the
 * Presenter that the activity calls, and the Interactor that sends ProtobufRequest objects and
 * reports back through its Callback. Presenter and Interactor each pair initialize with
 * uninitialize around their use.
 */
package pl.lorletix.mobi.android.vwfs.activities.registration.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.account.network.RegistrationHandlerBase
import app.auth.ProtobufRequest
import koin.KoinComponent
import registration.RegistrationFormViewModel

interface RegistrationContract {

	interface Interactor : KoinComponent {
		fun initialize()

		fun uninitialize()

		fun sendRequest(request: ProtobufRequest)

		interface Callback {
			fun onFail()

			// Both the original request and the handler result are passed, so the receiver can
			// tell which request completed.
			fun onSuccess(request: ProtobufRequest, result: RegistrationHandlerBase)
		}
	}

	interface Presenter : KoinComponent{
		fun initialize()

		fun uninitialize()

		fun resolveFragment()

		fun register(registrationModel: RegistrationFormViewModel)
	}

	interface View {

		fun replaceFragment(fragment: Fragment)

		fun showProgress(show: Boolean)

		fun showError()

		fun onSuccessRegistration()

		val registerUnregistered: Boolean

		/**
		 * This is the fragment currently in the container, or null when the container is empty.
		 */
		val fragment: Fragment?

		val fragmentmanager: FragmentManager
	}
}

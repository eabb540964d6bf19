/*
 * Drives the registration screen: register shows progress, waits for the install referrer, builds
 * a request that fits the presenter's RegistrationType and the view's registerUnregistered flag,
 * and hands it to the interactor. The interactor reports back through onSuccess or onFail on this
 * same object, and initialize and uninitialize are passed straight through to it. On success, the
 * returned status decides what happens next: account and profile data are stored, statement ids
 * are forwarded to the current fragment, or a login attempt for an existing account is resent as a
 * full registration request.
 */
package pl.lorletix.mobi.android.vwfs.activities.registration.main

import app.account.network.EmailLoginRequest
import app.account.network.EmailRegistrationHandler
import app.account.network.EmailRequestV2
import app.account.network.FacebookLoginRequest
import app.account.network.toFacebookRequest
import app.account.network.FacebookRequestV2
import app.account.network.toEmailRequest
import app.account.network.RegistrationHandlerBase
import app.auth.ProtobufRequest
import app.device.Registry
import app.login.LoginFragment
import app.account.AccountFragment
import app.model.RegistrationStatus
import app.register.DemoRegisterFragment
import app.ui.helpers.fetchInstallReferrer
import app.resources2.MainApplication
import startup.AccountController
import container.ContainerFragment
import registration.PermissionResultListener
import registration.RegistrationFormViewModel
import app.analytics.AnalyticsTracker

import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

import pl.lorletix.mobi.android.vwfs.activities.registration.main.RegistrationActivity.RegistrationType
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.AccountProfileInfo

class RegistrationPresenter(val view: RegistrationContract.View, val type: RegistrationType) : RegistrationContract.Presenter, RegistrationContract.Interactor.Callback {

    /**
     * Resolved lazily through Koin with this presenter as its parameter, so the interactor can
     * report results back through the Callback methods.
     */
    private val interactor: RegistrationContract.Interactor by inject { parametersOf(this) }

    /**
     * Only EMAIL and FB use view.registerUnregistered and the referrer URL; DEMO and INMOBI_1
     * requests carry just the selected indexes.
     */
    private fun provideRequest(model: RegistrationFormViewModel, referrerUrl: String): ProtobufRequest {
        return when (type) {
            RegistrationType.EMAIL -> RegistrationRequestsProvider.createEmailRequest(view.registerUnregistered, model, referrerUrl)
            RegistrationType.DEMO -> RegistrationRequestsProvider.createDemoRequest(model)
            RegistrationType.FB -> RegistrationRequestsProvider.createFbRequest(view.registerUnregistered, model, referrerUrl)
            RegistrationType.INMOBI_1 -> RegistrationRequestsProvider.createInMobiOneRequest(model)
        }
    }

    /**
     * The status is delivered only when the view's current fragment implements
     * PermissionResultListener; with no fragment, or a fragment of another type, it is dropped.
     */
    private fun provideStatusToFragment(status: RegistrationStatus, reqStatementsId: IntArray) {
        view.fragment?.let {
            if (it is PermissionResultListener) {
                it.onPermissionsResult(status, reqStatementsId)
            }
        }
    }

    /**
     * For EMAIL and FB the top fragment is popped first, so the status reaches whichever fragment
     * view.fragment returns after the pop; DEMO and INMOBI_1 notify the current fragment without
     * navigating.
     */
    fun handleStatusError(status: RegistrationStatus, reqStatementsId: IntArray) {
        when (type) {
            RegistrationType.EMAIL,
            RegistrationType.FB -> {
                view.fragmentmanager.popBackStackImmediate()
                provideStatusToFragment(status, reqStatementsId)
            }
            RegistrationType.DEMO,
            RegistrationType.INMOBI_1 -> {
                provideStatusToFragment(status, reqStatementsId)
            }
        }
    }

    /**
     * Profile info is stored only for the email and Facebook request classes. Facebook requests
     * put referrerToken, or an empty string when it is null, in the first field, and any other
     * request, such as a statements request, stores nothing.
     */
    private fun manageAccountProfile(request: ProtobufRequest) = when (request) {
        is EmailRequestV2 -> saveAccountProfileInfo(request.email, request.nick)
        is FacebookRequestV2 -> saveAccountProfileInfo(request.referrerToken
                ?: "", request.nick)
        is EmailLoginRequest -> saveAccountProfileInfo(request.email, request.nick)
        is FacebookLoginRequest -> saveAccountProfileInfo(request.referrerToken
                ?: "", request.nick)
        else -> Unit
    }

    private fun saveAccountProfileInfo(email: String, nick: String) {
        val settingsProvider = Registry.getAlertProvider()
        val accountProfileInfo = AccountProfileInfo(email, nick)
        settingsProvider.setAccountProfileInfo(accountProfileInfo)
    }

    override fun initialize() {
        interactor.initialize()
    }

    override fun uninitialize() {
        interactor.uninitialize()
    }

    /**
     * The request is built and sent only inside the fetchInstallReferrer callback, and a null
     * referrer becomes an empty string.
     */
    override fun register(model: RegistrationFormViewModel) {
        view.showProgress(true)
        fetchInstallReferrer { referrerUrl ->
            val request = provideRequest(model, referrerUrl ?: "")
            interactor.sendRequest(request)
        }
    }

    override fun onSuccess(request: ProtobufRequest, response: RegistrationHandlerBase) {
        val registration = response.registrationResponse
        // ALREADY_REGISTERED may trigger a follow-up request, so the spinner stays up in that case
        // and is hidden in that branch only when no retry happens.
        if (registration.status != RegistrationStatus.ALREADY_REGISTERED) {
            view.showProgress(false)
        }

        val status = registration.status

        when (status) {
            RegistrationStatus.REGISTRATION_OK -> {
                // Account state is recorded first, then profile info and the registration type are
                // saved, and only then is the view told that registration succeeded.
                val accountController: AccountController = get()
                accountController.onRegistration(registration)
                manageAccountProfile(request)
                Registry.getAlertProvider().setRegistrationType(type)
                view.onSuccessRegistration()

                val context = MainApplication.getContext()

                // An EmailRegistrationHandler response logs install_demo; every other handler type
                // logs register_account.
                when (response) {
                    is EmailRegistrationHandler -> AnalyticsTracker.logEvent(context, "install_demo")
                    else -> AnalyticsTracker.logEvent(context, "register_account")
                }
            }

            // The required statement ids go to the fragment without popping the back stack, unlike
            // the error path.
            RegistrationStatus.STATEMENTS_REQUIRED -> provideStatusToFragment(status, registration.reqStatementsId)

            RegistrationStatus.ALREADY_REGISTERED -> {
                // A login request for an account that already exists is converted to the matching
                // registration request and sent again, and its reply arrives through onSuccess
                // once more.
                if (request is EmailLoginRequest) {
                    interactor.sendRequest(request.toEmailRequest())
                } else if (request is FacebookLoginRequest) {
                    interactor.sendRequest(request.toFacebookRequest())
                } else {
                    view.showProgress(false)
                    handleStatusError(status, registration.reqStatementsId)
                }
            }

            else -> handleStatusError(status, registration.reqStatementsId)
        }
    }

    /**
     * Any failure reported by the interactor hides progress and shows a generic error, whatever
     * the registration type.
     */
    override fun onFail() {
        view.showProgress(false)
        view.showError()
    }

    /**
     * Chooses the first fragment shown for each registration type.
     */
    override fun resolveFragment() {
        when (type) {
            RegistrationType.EMAIL -> {
                view.replaceFragment(LoginFragment())
            }
            RegistrationType.DEMO -> {
                view.replaceFragment(DemoRegisterFragment())
            }
            RegistrationType.FB -> {
                view.replaceFragment(AccountFragment())
            }
            RegistrationType.INMOBI_1 -> {
                view.replaceFragment(ContainerFragment())
            }
        }
    }
}

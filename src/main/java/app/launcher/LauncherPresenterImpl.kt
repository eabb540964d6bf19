/*
 * Decides where the launcher sends the user: refreshSession logs out on a foreign installation
 * hash, then requests the profile, relaunches the configured launcher target or refreshes the
 * token, depending on token state. A lazily resolved login flow presenter and session presenter
 * report back through the callback methods here, which drive the view's progress, retry, error
 * screens and navigation intents. initialize and uninitialize forward to both presenters in the
 * same order. checkAccountState and checkPendingRegistration share one preference flag.
 */
package app.launcher

import android.content.Intent
import app.activation.ActivationType
import config.AppConfig
import app.device.DeviceIdProvider
import app.device.Registry
import app.init.task.DependentInitTask
import app.login.flow.LoginFlowPresenter
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import app.resources2.MainApplication
import app.session.SessionPresenter
import app.token.TokenState
import org.koin.core.parameter.parametersOf
import pl.lorletix.mobi.android.vwfs.activities.account.AccountExpiredActivity
import pl.lorletix.mobi.android.vwfs.activities.registration.main.RegistrationActivity
import pl.lorletix.mobi.android.vwfs.oldaccount.activities.logout.LogoutActivity

/**
 * Serves as both the launcher's presenter and the callback target for the login flow and session
 * presenters it creates.
 */
class LauncherPresenterImpl(val view: LauncherView) : LauncherPresenter, LoginFlowPresenter.Callback,
    SessionPresenter.SessionCallback {

    override fun onRefreshToken() {
        tokenStorage.log("LauncherActivity Presenter onRefreshToken() refreshToken()")
        refreshSession()
    }

    override fun onMaintenance() {
        view.showMaintenance()
    }

    /**
     * Differs from onAccountExpiredDemo only in the activation type passed under the account-type
     * extra.
     */
    override fun onAccountExpiredInmobi() {
        val intent = Intent(view.context, AccountExpiredActivity::class.java)
        intent.putExtra("AccountActivity.ACCOUNT_TYPE", ActivationType.INMOBI_1)
        view.launchIntent(intent)
    }

    // resolved from the Koin root scope with this presenter and its view as parameters
    private val refreshInteractor: LoginFlowPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<LoginFlowPresenter>(LoginFlowPresenter::class, null) { parametersOf(this, view) }
    }

    /**
     * Resolved like refreshInteractor; passing this presenter gives the session presenter an
     * object that implements SessionPresenter.SessionCallback.
     */
    private val authInteractor: SessionPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SessionPresenter>(SessionPresenter::class, null) { parametersOf(this, view) }
    }
    /**
     * Used here only for its log calls in onRefreshToken and refreshSession.
     */
    private val tokenStorage = DependentInitTask("TOKEN", "token.txt")

    /**
     * Touching the lazy properties here creates both presenters on first call.
     */
    override fun initialize() {
        refreshInteractor.initialize()
        authInteractor.initialize()
    }

    override fun uninitialize() {
        refreshInteractor.uninitialize()
        authInteractor.uninitialize()
    }

    /**
     * Pairs with onHideProgress and onFail, which undo the progress and retry states separately.
     */
    override fun onLoading() {
        view.setRetryVisible(false)
        view.showProgress(true)
    }

    override fun refreshSession() {

        // if user has logged with registered account but installationHash is not current one,
        // we need to logout user
        val installationHash = Registry.getAppActivation().installationHash

        // An empty hash skips the check; a mismatch logs out and returns, so no session or token
        // request is made.
        if (installationHash.isNotEmpty() && installationHash != DeviceIdProvider.getAndroidId()) {
            LogoutActivity.logout(MainApplication.getContext())
            return
        }

        // Validity is checked before expiry: a valid session fetches the profile, an expired token
        // restarts at AppConfig's launcherTarget, and any other state asks the login flow to
        // refresh the token.
        if (TokenState.isSessionValid()) {
            authInteractor.requestProfile()
        } else if (TokenState.isTokenExpired()) {

            val intent = Intent(view.context, AppConfig.getInstance().launcherTarget)
            view.launchIntent(intent)

        } else {
            tokenStorage.log("LauncherPresenter.refreshToken() send RefreshAuthTokensRequest()")
            refreshInteractor.refreshToken()
        }
    }

    override fun checkAccountState() {
        // Reached after a completed registration: the device keeps that a user registered once.
        Registry.getAlertProvider().setOnceRegisteredUser(true)
        val activationType = Registry.getAppActivation().activationType
        // DEMO and INMOBI_1 go straight to login; every other type marks a registration as in
        // progress before the welcome screen, which checkPendingRegistration later reads.
        if (activationType == ActivationType.DEMO || activationType == ActivationType.INMOBI_1) {
            view.showLogin()
        } else {
            AppPreferences.putBoolean(
                PrefKey.USER_IN_PROCESS_OF_REGISTERING_ACCOUNT,
                true
            )
            view.openWelcomeScreen()
        }
    }

    override fun onHideProgress() {
        view.showProgress(false)
    }

    override fun onFail() {
        view.setRetryVisible(true)
    }

    /**
     * Opens registration as an unregistered INMOBI_1 user.
     */
    override fun onLoaded() {
        val intent = Intent(view.context, RegistrationActivity::class.java)
        intent.putExtra(
            "RegistrationActivity.REGISTRATION_TYPE", RegistrationActivity.RegistrationType.INMOBI_1
        )
        intent.putExtra("RegistrationActivity.REGISTRATION_UNREGISTERED", true)
        view.launchIntent(intent)
    }

    override fun onServiceUnavailable() {
        view.showServiceUnavailable()
    }

    override fun onShowLogin() {
        view.showLogin()
    }

    override fun onAccountExpiredDemo() {
        val intent = Intent(view.context, AccountExpiredActivity::class.java)
        intent.putExtra("AccountActivity.ACCOUNT_TYPE", ActivationType.DEMO)
        view.launchIntent(intent)
    }

    override fun checkPendingRegistration() {
        // The flag is cleared before the confirmation is shown, so a registration is confirmed
        // only once; when unset or already cleared, login is shown.
        if (AppPreferences.getBoolean3(PrefKey.USER_IN_PROCESS_OF_REGISTERING_ACCOUNT)) {
            AppPreferences.putBoolean(PrefKey.USER_IN_PROCESS_OF_REGISTERING_ACCOUNT, false)
            view.showConfirmation()
        } else {
            view.showLogin()
        }
    }

    override fun onWelcome() {
        view.openWelcomeScreen()
    }
}

/*
 * Handles login and registration results. When the status is an accepted one, the access token is
 * decoded. If that yields a model, the app is reset when a different user logs in, and the account
 * is then saved. The reset is done by an AppBootstrap obtained from Koin.
 */
package startup

import app.device.Registry
import app.init.task.DependentInitTask
import app.model.LoginStatus
import app.model.RegistrationStatus
import koin.KoinComponent
import pl.lorletix.mobi.android.vwfs.services.downloader.tokens.JwtParser
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.AccountInfo
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Login
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Registration

class AccountController : KoinComponent {

    private val logger = DependentInitTask("TOKEN", "token.txt")

    private val registrationStatuses = listOf(
            RegistrationStatus.REGISTRATION_OK)

    private val loginStatuses = listOf(
            LoginStatus.LOGIN_OK,
            LoginStatus.EMAIL_CONFIRMATION_REQUIRED,
            LoginStatus.VEHICLE_REQUIRED,
            LoginStatus.INMOBI_1_EXPIRED,
            LoginStatus.DEMO_EXPIRED)

    private fun navigateToStart() {
        getKoin().get(AppBootstrap::class, null, null).initAll()
    }

    // Re-initializes the app when a different user logs in
    private fun handleUserChanged(userId: Long) {
        val storedUserId = Registry.profileProvider.getUserId()
        // A change needs different ids and an earlier user. A stored id of 0 with no earlier
        // registration does not count as a change, but stored 5 against token id 7 does.
        if (storedUserId != userId && (storedUserId != 0L || Registry.profileProvider.isOnceRegistered())) {
            navigateToStart()
        }
    }

    private fun proceed(info: AccountInfo) {
        val model = JwtParser.decode(info.accessToken)
        logger.log("AccountController.proceed() model = $model")
        if (model != null) {
            handleUserChanged(model.userId)
            // Saving comes after the reset, so the clearAccountData call inside initAll cannot
            // erase the account that was just saved.
            saveAccount(info, model)
        }
    }

    private fun saveAccount(info: AccountInfo, model: JwtParser.JwtModel) {
        Registry.alertProvider.saveAccountInfo(info, model)
    }

    fun onLogin(login: Login) {
        // Statuses such as EMAIL_CONFIRMATION_REQUIRED or DEMO_EXPIRED also save the account.
        if (loginStatuses.firstOrNull { it == login.status } != null)
            proceed(login.account)
    }

    fun onRegistration(registration: Registration) {
        if (registrationStatuses.firstOrNull { it == registration.status } != null)
            proceed(registration.account)
    }


}

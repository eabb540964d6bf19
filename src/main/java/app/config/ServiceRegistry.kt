package app.config

import android.app.Activity
import app.account.AccountHandler
import app.account.LoginHandler
import app.account.RegistrationHandler
import app.resources2.AppEventHandler

/**
 * Filled by the Application in registerServices(), before anything else starts: the handlers the
 * app runs with and the screens it opens.
 */
class ServiceRegistry {
    var appEventHandler: AppEventHandler? = null
    var uiHandler: DefaultUiHandler? = null
    var navigator: DefaultNavigator? = null
    var logoutActivity: Class<out Activity>? = null
    var accountHandler: AccountHandler? = null
    var loginHandler: LoginHandler? = null
    var registrationHandler: RegistrationHandler? = null
    var errorHandler: DefaultErrorHandler? = null

    /**
     * The home screen that the app's Application subclass registers.
     */
    var mainActivity: Class<out Activity>? = null
        private set

    fun register(activity: Class<out Activity>) {
        mainActivity = activity
    }
}

package app.account

import android.app.Activity

/**
 * Holds the screen where a new account is created.
 */
class RegistrationHandler(val activity: Class<out Activity>)

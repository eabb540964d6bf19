package app.account

import android.app.Activity

/**
 * Holds the login screen, or null when the app has none of its own.
 */
class LoginHandler(val activity: Class<out Activity>?)

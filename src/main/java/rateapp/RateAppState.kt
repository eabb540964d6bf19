package rateapp

import app.prefs2.AppPreferences
import app.prefs2.PrefKey

/**
 * Whether the user has gone to rate the app in the store.
 */
object RateAppState {
    fun isRated(): Boolean = AppPreferences.getBoolean3(PrefKey.APP_RATED)

    fun setRated() = AppPreferences.putBoolean(PrefKey.APP_RATED, true)
}

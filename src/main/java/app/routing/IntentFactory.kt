package app.routing

import android.content.Context
import android.content.Intent
import config.AppConfig

object IntentFactory {
    /** Opens the app's home screen. */
    fun createHomeIntent(context: Context) = Intent(context, AppConfig.getHomeActivityClass())
}

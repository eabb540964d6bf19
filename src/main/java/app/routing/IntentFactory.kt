package app.routing

import android.content.Context
import android.content.Intent
import app.resources2.MainApplication

object IntentFactory {

    /**
     * Opens the home screen that the Application registered in its ServiceRegistry.
     */
    fun createHomeIntent(context: Context): Intent =
        Intent(context, (context.applicationContext as MainApplication).serviceRegistry.mainActivity)
}

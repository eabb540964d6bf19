package app.startup

import android.app.Application
import com.google.firebase.FirebaseApp

/**
 * Starts the outside libraries that must be up before the first screen: Firebase, whose
 * Crashlytics and Analytics the launcher already uses.
 */
object LibraryInitializer {

    @JvmStatic
    fun init(application: Application) {
        FirebaseApp.initializeApp(application)
    }
}

package app.launcher

import android.content.Context
import android.content.Intent
import pl.lorletix.mobi.android.vwfs.activities.launcher.LauncherActivity

/**
 * Actions the launcher is started with to close or restart the app.
 */
enum class ActionType(val action: String) {
    FINISH("app.launcher.action.FINISH"),
    RESTART("app.launcher.action.RESTART");

    companion object {
        @JvmStatic
        fun fromAction(action: String): ActionType? = values().firstOrNull { it.action == action }

        /**
         * Opens the launcher with the action in a new task, clearing the app's screens.
         */
        @JvmStatic
        fun startAction(context: Context, type: ActionType) {
            val intent = Intent(context, LauncherActivity::class.java)
            intent.action = type.action
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }
}

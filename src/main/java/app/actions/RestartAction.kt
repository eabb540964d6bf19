package app.actions

import android.app.Activity
import android.content.Intent

/**
 * Starts the launcher again without the action, in a fresh task, so the app starts from scratch.
 */
class RestartAction : ActionHandler {
    override fun perform(activity: Activity): Boolean {
        val intent = Intent(activity, activity.javaClass)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
        return true
    }
}

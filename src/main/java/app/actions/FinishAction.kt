package app.actions

import android.app.Activity

/**
 * Closes the launcher, and with it the task cleared for this action.
 */
class FinishAction : ActionHandler {
    override fun perform(activity: Activity): Boolean {
        activity.finish()
        return true
    }
}

package app.actions

import android.app.Activity

/**
 * Handles an action the launcher was started with. Returns true when it has dealt with the
 * launcher, which then skips its normal start.
 */
interface ActionHandler {
    fun perform(activity: Activity): Boolean
}

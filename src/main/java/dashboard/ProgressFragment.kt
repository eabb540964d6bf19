/*
 * Shows or hides a single WaitDialog in the child fragment manager, found by a fixed tag.
 */
package dashboard

import app.map4.DashboardFragment
import app.dialog.WaitDialog

open class ProgressFragment : DashboardFragment() {

    /**
     * showNow commits at once, so the next call finds the dialog by tag instead of stacking a
     * second one. A dialog that is already added is left alone, and hiding with no dialog present
     * does nothing.
     */
    open fun showProgress(isShown: Boolean) {
        val manager = childFragmentManager
        val waitFragment = manager.findFragmentByTag("progress_dialog_fragment")

        if (isShown) {
            if (waitFragment != null && waitFragment is WaitDialog) {
                if (!waitFragment.isAdded && !waitFragment.isVisible) {
                    waitFragment.showNow(manager, "progress_dialog_fragment")
                }
            } else {
                WaitDialog().showNow(manager, "progress_dialog_fragment")
            }
        } else {
            if (waitFragment != null && waitFragment is WaitDialog) {
                waitFragment.dismiss()
            }
        }
    }
}

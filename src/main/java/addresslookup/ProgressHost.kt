/*
 * Host for address fragments: it shows progress, takes swipe-refresh listeners, toggles input and
 * may offer a scroll view.
 */
package addresslookup

import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

interface ProgressHost {
    val scrollView: NestedScrollView?

    fun showProgress(show: Boolean)

    fun addRefreshListener(listener: SwipeRefreshLayout.OnRefreshListener)

    fun setInputEnabled(enabled: Boolean)
}

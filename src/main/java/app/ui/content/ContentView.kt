/*
 * The screen side of the content presenter: progress display, a retry dialog and swapping the
 * child screen.
 */
package app.ui.content

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import pl.lorletix.mobi.android.vwfs.activities.ProgressView

interface ContentView : ProgressView {

    fun showConfirmDialog(@StringRes msgId: Int, pstAction: () -> Unit)

    fun showFragment(fragment: Fragment)
}

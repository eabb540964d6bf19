/*
 * Navigation a login flow's host offers beyond ActivityView: routes, fragment swaps, main screen,
 * back and finish.
 */
package app.login2

import androidx.fragment.app.Fragment
import pl.lorletix.mobi.android.vwfs.activities.ActivityView

interface LoginNavigator : ActivityView {
    fun navigateToRoute(route: String)
    fun openMainScreen()
    fun onBack()
    fun replaceFragment(fragment: Fragment)
    fun finishLogin()
}

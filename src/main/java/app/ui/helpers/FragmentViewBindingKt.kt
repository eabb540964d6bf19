package app.ui.helpers

import android.view.View
import androidx.fragment.app.Fragment
import p1.a_2
import pl.lorletix.mobi.android.vwfs.utils.FragmentViewBindingDelegate

/**
 * The factory maps a View to T; the delegate keeps this fragment.
 */
public fun <T : a_2> Fragment.fragmentViewBinding(
        viewBindingFactory: (View) -> T
): FragmentViewBindingDelegate<T> {
    return FragmentViewBindingDelegate(this, viewBindingFactory)
}

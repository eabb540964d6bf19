/*
 * Lets a fragment declare its view binding by passing a factory from View to binding, which is
 * handed with the fragment to FragmentViewBindingDelegate.
 */
package app.ui.helpers

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import pl.lorletix.mobi.android.vwfs.utils.FragmentViewBindingDelegate

public fun <T : ViewBinding> Fragment.fragmentViewBinding(
        viewBindingFactory: (View) -> T
): FragmentViewBindingDelegate<T> {
    return FragmentViewBindingDelegate(this, viewBindingFactory)
}

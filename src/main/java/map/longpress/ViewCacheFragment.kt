/*
 * Base fragment whose view cache, keyed by Int, is emptied after onDestroyView; overriding
 * clearViewCache replaces that step.
 */
package map.longpress

import android.view.View
import androidx.fragment.app.Fragment

abstract class ViewCacheFragment : Fragment() {

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }
}

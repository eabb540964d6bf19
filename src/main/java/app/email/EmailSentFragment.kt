/*
 * Shows a fixed layout whose only wired control, a back card, hands the click to the hosting
 * activity. onAttach requires the host to implement LoginNavigator and keeps it as the callback.
 * onViewCreated finds the card through a per-fragment view cache and attaches the listener.
 * onDestroyView empties that cache so a recreated view never receives references from the previous
 * one.
 */
package app.email

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import app.login2.LoginNavigator
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds3

class EmailSentFragment : Fragment() {


    private val viewCache = mutableMapOf<Int, View>()

    private var callback: LoginNavigator? = null

    private fun onBackClicked(it: View) {
        callback?.onBack()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LoginNavigator) {
            callback = context
        } else {
            // Attaching to any host that is not a LoginNavigator fails immediately, so callback is
            // non-null once the fragment is attached.
            throw RuntimeException(context.toString() + " must implement ConfimEmailFragment.Callback")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        return inflater.inflate(PrimaryResourceIds.fragment_email_sent, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The !! throws if the inflated layout has no backCard view.
        findViewCached<CardView>(ResourceIds3.backCard)!!.setOnClickListener {
            onBackClicked(it)
        }
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns a cached view when present, otherwise looks the id up in the current root view.
     * Misses are not cached, so a call made before the view exists or after it is destroyed simply
     * retries later. The cast to V is unchecked and fails only when the caller uses the result.
     */
    private fun <V : View> findViewCached(id: Int): V? {
        var view = viewCache[id] as V?
        if (view == null) {
            view = getView()?.findViewById(id)
            if (view != null) {
                viewCache.put(id, view)

            }
        }
        return view
    }
}

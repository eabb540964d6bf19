/*
 * Hosts a swappable child screen in a container with swipe-to-refresh and a retry dialog. It acts
 * as the view of a content presenter that loads data and chooses the child screen. The presenter
 * is started and stopped with the fragment's start and stop, and activity results are passed on to
 * the current child.
 */
package app.ui.content

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dialog.SimpleDialogFragment
import app.resources2.R
import dashboard.ActivityResultListener
import dashboard.ProgressFragment

class ContentFragment : ProgressFragment(), ContentView, RefreshToggle, ActivityResultListener {

    private val presenter: ContentPresenter by lazy { ContentPresenterImpl(this) }

    /**
     * Close just dismisses the dialog; Retry runs the action given by the presenter.
     */
    override fun showConfirmDialog(@StringRes msgId: Int, pstAction: () -> Unit) {
        val builder = SimpleDialogFragment.Builder()
        builder.setMessage(msgId)
        builder.setNegativeText(R.string.close)
        builder.setPositiveText(R.string.retry)
        builder.setPositiveAction { pstAction() }
        val dialog = builder.build()
        dialog.showDialog(childFragmentManager)
    }

    /**
     * Only a child that implements ActivityResultListener receives the result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (childFragmentManager.findFragmentById(R.id.container) as? ActivityResultListener)?.onActivityResult(requestCode, resultCode, data)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data is loaded only on first creation; after recreation the fragment manager restores
        // the child screen.
        if (savedInstanceState == null) {
            presenter.loadData()
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            presenter.loadData()
            // The spinner is hidden at once; the presenter shows load progress through
            // showProgress instead.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }
    }

    override fun setEnabled(enabled: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = enabled
    }

    override fun showFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        presenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        presenter.uninitialize()
    }
}

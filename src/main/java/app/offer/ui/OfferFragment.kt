/*
 * Hosts the offers tab: an OfferPresenter loads offers, and this fragment swaps child fragments
 * into its container to show the result. Presenter initialize and uninitialize follow onStart and
 * onStop. Cancel and refresh requests are passed up to a RefreshableParent, and a refresh from
 * that parent comes back as reload. Activity results are handed to whichever child currently sits
 * in the container.
 */
package app.offer.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import app.resources2.PrimaryResourceIds
import app.base.ViewIds
import app.offer.OfferBaseFragment
import app.offer.OfferTextFragment
import app.payment.Refreshable
import app.payment.RefreshableParent
import app.ui.helpers.setVisible
import dashboard.ActivityResultListener

class OfferFragment : Fragment(), OfferView, OfferActions, ActivityResultListener, Refreshable {

    private val presenter: OfferPresenter by lazy { OfferPresenter(this) }
    /**
     * Set only when the parent fragment is a RefreshableParent; while it is null, cancel and
     * requestRefresh do nothing.
     */
    private var refreshableParent: RefreshableParent? = null
    /**
     * This flag lives on the fragment instance, so offers load only on the first view creation,
     * not when the view is recreated.
     */
    private var firstLoad = true

    override fun reload() {
        // The current child is removed first, so the container holds nothing stale while the
        // presenter loads again.
        val oldFragment: Fragment? = childFragmentManager.findFragmentById(ViewIds.container)
        oldFragment?.let { childFragmentManager.beginTransaction().remove(it).commit() }
        presenter.loadOffers()
    }

    override fun cancel() {
        refreshableParent?.retry()
    }

    override fun requestRefresh() {
        refreshableParent?.refreshChildren()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment: Fragment? = childFragmentManager.findFragmentById(ViewIds.container)
        (fragment as? ActivityResultListener)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(PrimaryResourceIds.fragmentOffer, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is RefreshableParent) {
            refreshableParent = (parentFragment as? RefreshableParent)
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        presenter.uninitialize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (firstLoad) {
            presenter.loadOffers()
            firstLoad = false
        }
    }

    override fun showFragment(fragment: OfferBaseFragment) {
        // commitNow puts the child in place synchronously, replacing whatever the container held.
        childFragmentManager.beginTransaction().replace(ViewIds.container, fragment).commitNow()
    }

    override fun showError(messageResId: Int) {
        showFragment(OfferTextFragment.newInstance(messageResId))
    }

    /**
     * The progress bar and the container are always shown opposite each other.
     */
    override fun showProgress(show: Boolean) {
        requireView().findViewById<ProgressBar>(ViewIds.progressBar).setVisible(show)
        requireView().findViewById<FrameLayout>(ViewIds.container).setVisible(!show)
    }

    override fun refresh() {
        reload()
    }
}

/*
 * Base for pages of a step-by-step form whose host activity implements OfferFormView. onAttach
 * keeps that host as presenter, and most properties and actions go through it, giving null or
 * doing nothing when the host isn't one. On view creation a page sets error visibility, hides the
 * fab and shows its title. submit runs validate, then onValidated, then asks the host to show
 * getNextPage.
 */
package app.ui.base

import android.app.DownloadManager
import android.content.Context
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dialog.SimpleDialogFragment
import app.offer2.OfferFormView
import app.resources2.MainApplication
import app.resources2.ResourceIds3
import app.resources2.ResourceIds4
import app.ui.helpers.DownloadHelper
import com.google.android.material.floatingactionbutton.FloatingActionButton
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.AztecData

abstract class BaseFragment : Fragment(), ValidatedPage {

    abstract fun getNextPage(): BaseFragment?

    abstract fun getPreviousPage(): BaseFragment?

    open fun findViewCached(resId: Int): View? = view?.findViewById(resId)

    /**
     * Set only in onAttach, and only when the context implements OfferFormView; otherwise it stays
     * null and every presenter call is skipped.
     */
    protected open var presenter: OfferFormView? = null

    /**
     * Built on first use, so the activity it holds is whatever the fragment has at that moment,
     * and the download manager comes from the application context.
     */
    private val downloadHelper by lazy {
        DownloadHelper(
            activity,
            MainApplication.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        )
    }

    protected val fileDownloader: DownloadHelper
        get() = downloadHelper

    val aztecData: AztecData?
        get() = presenter?.getInsuranceData()

    val scrollView: NestedScrollView?
        get() = presenter?.getScrollView()

    val fab: FloatingActionButton?
        get() = presenter?.getFab()

    val progressValue: Int?
        get() = presenter?.stepIndex

    @StringRes
    protected open fun getTitleResId(): Int = ResourceIds4.defaultTitle

    protected open fun shouldShowCheckbox() = false

    open fun clearViewCache() {}

    val currentTimestamp: Long?
        get() = presenter?.refreshValue

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // shouldShowCheckbox is passed straight to setErrorVisible.
        presenter?.setErrorVisible(shouldShowCheckbox())
        hideFab()
        applyTitleResource()
    }

    /**
     * The cast throws ClassCastException if the item view isn't a TextView.
     */
    fun <T : View> addSpannedItem(
        @LayoutRes layoutResId: Int, parent: ViewGroup, text: Spanned
    ) = inflateItemView<T>(layoutResId, parent).also {
        (it as TextView?)?.text = text
    }

    fun <T : View> inflateTextItem(
        @LayoutRes layoutResId: Int, parent: ViewGroup, @StringRes textResId: Int
    ) = inflateItemView<T>(layoutResId, parent).also {
        (it as TextView?)?.setText(textResId)
    }

    /**
     * Adds the inflated layout to parent, finds the child with id item and gives it a freshly
     * generated id, so items inflated repeatedly into one parent get distinct ids. Throws when the
     * layout has no such child.
     */
    fun <T : View> inflateItemView(
        @LayoutRes layoutResId: Int, parent: ViewGroup
    ): T = inflateCheckbox(layoutResId, parent).findViewById<View>(ResourceIds3.item)?.apply {

        id = View.generateViewId()
    } as? T ?: throw Exception("Your layout needs to provide view with id = @+id/item")

    /**
     * Inflates without attaching, then adds the view to parent, so the returned view is the
     * layout's root and not parent.
     */
    fun inflateCheckbox(
        @LayoutRes layoutResId: Int, parent: ViewGroup
    ): View = LayoutInflater.from(context)
        .inflate(layoutResId, parent, false).apply {

            parent.addView(this)
        }

    fun showProgress(show: Boolean) {
        presenter?.setSubmitEnabled(show)
    }

    fun addRefreshListener(listener: SwipeRefreshLayout.OnRefreshListener) {
        presenter?.setOnRefreshListener(listener)
    }

    protected fun showDialog(@StringRes messageResId: Int) {
        // The positive button runs EmptyResultCallback, which does nothing.
        val fragment = SimpleDialogFragment.Builder().run {
            setTitle(ResourceIds4.dialogTitle)
            setMessage(messageResId)
            setPositiveText(ResourceIds4.dialogPositive)
            setPositiveAction(EmptyResultCallback)
            build()
        }
        fragment.showDialog(childFragmentManager)
    }

    private fun applyTitleResource() = presenter?.showTitle(getTitleResId())

    protected open fun hideFab() {
        fab?.visibility = View.GONE
    }

    /**
     * The next page is shown only when validation passes and getNextPage isn't null.
     */
    override fun submit() {
        if (validateForm()) {
            // Next page should be visible only if the form is valid.
            getNextPage()?.let { presenter?.showDetails(it) }
        }
    }

    /**
     * onValidated runs only on success, before submit asks for the next page.
     */
    override fun validateForm() = validate().also {
        if (it) {
            onValidated()
        }
    }

    abstract fun validate(): Boolean

    abstract fun onValidated()

    /** Back pressed while this page is shown; a page that handles it overrides this. */
    open fun onBackPressed() {}

    /** Whether this page is the one its form shows now. */
    fun isActiveStep(): Boolean = isResumed

    override fun goNext() {
        // getPreviousPage may be null and is passed to showSummary unchanged.
        presenter?.showSummary(getPreviousPage())
    }

    private object EmptyResultCallback : (DialogFragment) -> Unit {

        override fun invoke(dialog: DialogFragment) = onResult(dialog)

        fun onResult(dialog: DialogFragment) {
            // Do nothing.
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? OfferFormView)?.also {
            presenter = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()


    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // A NullPointerException from the download helper is caught here and doesn't reach the
        // caller.
        try {
            fileDownloader.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        }catch (exc : NullPointerException){

        }

    }


}

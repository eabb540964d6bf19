/*
 * Lets offer form code drive its host screen. Through it the code swaps in fragments, reaches the
 * scroll view, the floating button and swipe refresh, reads form state such as the calculation id
 * and insurance data, and toggles submit and error display. It extends ProgressView, so
 * implementers also handle progress.
 */
package app.offer2

import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.snackbar.SnackbarHelper
import app.ui.base.BaseFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import pl.lorletix.mobi.android.vwfs.activities.ProgressView
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.AztecData

interface OfferFormView : ProgressView {

    fun showDetails(fragment: BaseFragment)

    fun showSummary(fragment: BaseFragment?)

    fun showDataPreview(fragment: BaseFragment)

    fun getCalculationId(): Long?

    fun showTitle(resId: Int)

    fun clearFields()

    fun getScrollView(): NestedScrollView

    fun getInsuranceData(): AztecData?

    fun setSubmitEnabled(isEnabled: Boolean)

    fun setErrorVisible(visible: Boolean)

    fun showError(resourceId: Int, duration: SnackbarHelper.Duration?)

    fun getFab(): FloatingActionButton?

    fun setOnRefreshListener(listener: SwipeRefreshLayout.OnRefreshListener)

    fun isLoading(): Boolean

    /** Back, as the host's own back button does it. */
    fun goBack()

    val stepIndex: Int?

    val refreshValue: Long?

}

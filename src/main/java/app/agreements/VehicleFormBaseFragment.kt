/*
 * Shows the fragment_vehicle_form layout as a vehicle-form page with nothing to check or submit.
 * The only link it sets is forward to VehicleFirstKilometerFragment, since it defines no previous
 * page.
 */
package app.agreements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.address.BuyOfferModel
import app.resources2.R
import app.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

open class VehicleFormBaseFragment : BaseFragment() {
    override fun getTitleResId(): Int = R.string.vehicle_form_title

    /**
     * Koin's sharedViewModel scopes the model to the hosting activity, so every wizard page that
     * uses it reads and writes the same BuyOfferModel.
     */
    protected val viewModel: BuyOfferModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_vehicle_form, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getNextPage(): BaseFragment {
        return VehicleFirstKilometerFragment()
    }

    /**
     * No earlier page is defined for this form.
     */
    override fun getPreviousPage(): BaseFragment? {
        return null
    }

    /**
     * Always passes, so onValidated runs without any field checks.
     */
    override fun validate(): Boolean {
        // VehicleFormBaseFragment doesn't have anything to validate
        return true
    }

    override fun onValidated() {
        // Nothing to submit
    }
}

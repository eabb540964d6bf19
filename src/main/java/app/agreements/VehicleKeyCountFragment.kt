/*
 * Wizard page for the number of vehicle keys plus the usage and security choices inherited from
 * UsageSecurityFragment. validate first runs the parent's checks and then a numeric range check on
 * the key count field, scrolling to that field when it fails. onValidated packs the key count and
 * collectSelections() into one VehicleBuyDataAdditional on the shared model. restoreSelections
 * reads the same object back into the form.
 */
package app.agreements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputEditText
import app.address.BuyOfferModel
import app.address.BuyOfferModel.VehicleBuyDataAdditional
import app.ui.addresses.UsageSecurityFragment
import app.ui.base.BaseFragment
import app.resources2.R
import app.validation.NumericValidator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class VehicleKeyCountFragment : UsageSecurityFragment() {

    override val viewModel: BuyOfferModel by sharedViewModel()

    override fun onValidated() {
        // Storing the result in the shared model lets restoreSelections refill the field when the
        // user comes back to this page.
        viewModel.vehicleDataAdditional.setValue(collectKeyCount())
    }

    /**
     * toInt() throws on empty or non-numeric text, so this expects a key count field that validate
     * has already accepted.
     */
    fun collectKeyCount(): VehicleBuyDataAdditional {
        return VehicleBuyDataAdditional(
            requireView().findViewById<TextInputEditText>(R.id.etVehicleKeyCount).text.toString().toInt(),
            collectSelections()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_vehicle_key_count, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clears focus from the key count field once the view exists, so the page does not open
        // with that field active.
        requireView().findViewById<TextInputEditText>(R.id.etVehicleKeyCount).clearFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getPreviousPage(): BaseFragment {
        return VehicleContainerFragment()
    }

    override fun getNextPage(): BaseFragment {
        return VehicleOwnerFragment2()
    }

    override fun validate(): Boolean {
        // If the parent checks fail, the method returns at once, so the key count is neither
        // checked nor scrolled to.
        if (!super.validate()) {
            return false
        }

        val isValid = NumericValidator.isValidNumberRange(requireView().findViewById<TextInputEditText>(R.id.etVehicleKeyCount))
        if (!isValid) {
            // Scroll to the invalid field's container
            val lines = requireView().findViewById<TextInputEditText>(R.id.etVehicleKeyCount).parent.parent
            if (lines is ViewGroup) {
                scrollView?.smoothScrollTo(0, lines.top)
            }
        }

        return isValid
    }

    protected override fun restoreSelections() {
        // Runs the parent's restore first, then fills the key count. The as? cast leaves the field
        // untouched when the model holds null or another type.
        super.restoreSelections()

        (viewModel.vehicleDataAdditional.value as? VehicleBuyDataAdditional)?.let {
            requireView().findViewById<TextInputEditText>(R.id.etVehicleKeyCount).setText(it.value.toString())
        }
    }
}

/*
 * Vehicle form page for the first-kilometer age, using the shared BuyOfferModel and always moving
 * on to VehicleContainerFragment. Validation needs both the base form checks and
 * NumericValidator's age check for the current protection type. Views are cached by id, and the
 * cache is cleared when the view is destroyed.
 */
package app.agreements

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import app.R
import app.address.BuyOfferModel
import app.ui.addresses.VehicleFormFragment
import app.ui.base.BaseFragment
import app.validation.NumericValidator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

open class VehicleFirstKilometerFragment : VehicleFormFragment() {

    override val viewModel: BuyOfferModel by sharedViewModel()

    var views = mutableMapOf<Int, View>()

    override fun findViewCached(resId: Int): View? {
        var cached = views[resId]
        if (cached != null) {
            return cached
        } else {
            val newCached = view?.findViewById<View>(resId)
            if (newCached != null) {
                views[resId] = newCached
                return newCached
            } else {
                return null
            }
        }
    }

    override fun getNextPage(): BaseFragment {
        return VehicleContainerFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views.clear()
    }

    override fun validate(): Boolean {
        // && short-circuits, so the age check runs only after the base form passes; a missing
        // protection value is passed as type 0.
        return super.validate() && NumericValidator.isAtLeastAge(
            findViewCached(R.id.etVehicleFirstKilometerAge) as TextInputEditText,
            viewModel.protection.value?.type ?: 0
        )
    }
}

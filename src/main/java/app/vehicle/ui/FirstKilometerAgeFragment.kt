/*
 * Vehicle first-kilometer age step. Once its view exists, it hides the etHiddenInput field. It
 * validates the age field against the protection type held in viewModel.
 */
package app.vehicle.ui

import android.os.Bundle
import android.view.View
import app.address.OcCheckOfferModel.Protection
import app.agreements.VehicleFirstKilometerFragment
import com.google.android.material.textfield.TextInputEditText
import app.resources2.ResourceIds3
import app.validation.NumericValidator

class FirstKilometerAgeFragment : VehicleFirstKilometerFragment() { val viewCache = mutableMapOf<Int, View?>()
    override fun findViewCached(resId: Int): View? {
        return viewCache[resId] ?: view?.findViewById<View?>(resId)?.also {
            viewCache[resId] = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
        (findViewCached(ResourceIds3.etHiddenInput) as TextInputEditText).visibility = View.GONE
	}

	override fun validate(): Boolean {
		// Validation rests only on NumericValidator, without super.validate(). With no protection
		// set, type 0 is passed.
		return NumericValidator.isAtLeastAge(
			findViewCached(ResourceIds3.etVehicleFirstKilometerAge) as TextInputEditText,
			(viewModel.protection.value as Protection?)?.type ?: 0
		)
	}

	override fun clearViewCache() {
		viewCache.clear()
	}
}

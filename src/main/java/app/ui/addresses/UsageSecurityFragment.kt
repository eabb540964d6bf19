/*
 * Builds one checkbox for each SecurityFeature and each VehicleUsage value and keeps them in two
 * maps keyed by that value. The checked ones are saved into the OcCheckOfferModel's
 * vehicleDataAdditional. onViewCreated must create the boxes before restoreSelections runs,
 * because restoring looks the boxes up in those maps. validate always returns true, so no
 * selection is required, and onValidated then stores collectSelections().
 */
package app.ui.addresses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import app.address.OcCheckOfferModel
import app.financing.VehicleOwnerFragment
import producttypes.SecurityFeature
import producttypes.VehicleUsage
import app.resources2.R
import app.ui.base.BaseFragment
import app.viewmodel.ViewModelStoreHolder
import app.viewmodel3.fragmentViewModel
import ui.vehicle.VehicleFormFragment
import android.widget.LinearLayout

open class UsageSecurityFragment : BaseFragment() {
    private val securityItemsContainer: LinearLayout get() = requireView().findViewById(R.id.securityItemsContainer)
    private val usageItemsContainer: LinearLayout get() = requireView().findViewById(R.id.usageItemsContainer)


    /**
     * The maps outlive the view. When the view is rebuilt, each key is reassigned to its new box,
     * so there is still one entry per enum value. mutableMapOf keeps insertion order, so collected
     * selections follow enum declaration order.
     */
    private val securityCheckBoxes = mutableMapOf<SecurityFeature, CheckBox>()
    private val usageCheckBoxes = mutableMapOf<VehicleUsage, CheckBox>()

    protected open val viewModel: OcCheckOfferModel by fragmentViewModel(owner = { ViewModelStoreHolder.fromStoreOwner(requireActivity()) })

    override fun onValidated() {
        viewModel.vehicleDataAdditional.value = collectSelections()
    }

    override fun getPreviousPage(): BaseFragment = VehicleFormFragment()

    override fun getNextPage(): BaseFragment = VehicleOwnerFragment()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_usage_security, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addSecurityCheckBoxes()
        addUsageCheckBoxes()
        restoreSelections()
    }

    override fun validate(): Boolean = true

    private fun addSecurityCheckBoxes() {
        // Each box comes from inflateTextItem, given the plain checkbox row, the container and the
        // value's title resource.
        for (feature in SecurityFeature.values()) {
            securityCheckBoxes[feature] = inflateTextItem(R.layout.row_plain_checkbox, securityItemsContainer, feature.titleRes)
        }
    }

    private fun addUsageCheckBoxes() {
        for (usage in VehicleUsage.values()) {
            usageCheckBoxes[usage] = inflateTextItem(R.layout.row_plain_checkbox, usageItemsContainer, usage.titleRes)
        }
    }

    /**
     * Only checked boxes count. Each becomes a pair of the value's id and its title text, resolved
     * at the moment of collection, so the stored title follows the current locale.
     */
    fun collectSelections(): OcCheckOfferModel.VehicleDataAdditional = OcCheckOfferModel.VehicleDataAdditional(
            security = securityCheckBoxes.filterValues { it.isChecked }.map { it.key.id to getString(it.key.titleRes) },
            usage = usageCheckBoxes.filterValues { it.isChecked }.map { it.key.id to getString(it.key.titleRes) }
    )

    protected open fun restoreSelections() {
        // Only the id half of each stored pair is used. An id whose lookup finds no box is
        // skipped, and a null value leaves every box as inflated.
        viewModel.vehicleDataAdditional.value?.security?.forEach {
            securityCheckBoxes[SecurityFeature.fromId(it.first)]?.let {
                checkBox -> checkBox.isChecked = true
            }
        }
        viewModel.vehicleDataAdditional.value?.usage?.forEach {
            usageCheckBoxes[VehicleUsage.fromId(it.first)]?.let {
                checkBox -> checkBox.isChecked = true
            }
        }
    }
}

package app.ui.addresses

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.address.AddressModel
import addresslookup.PersonType
import eligibility.ProductEligibility
import producttypes.ReportType
import app.resources2.R
import pl.lorletix.mobi.android.vwfs.dashboard.oc.forms.common.address.VehicleTypeAddressActivity

abstract class BaseAddressFragment : AddressListFragment() {

    /**
     * When null, no subject type extra is put on the intent.
     */
    abstract val subjectType: PersonType?

    abstract fun getTitleRes(): Int?

    protected open fun getInfoDialogDescriptionRes(): Int? = null

    /**
     * Each field's `value` is sent as an int array; the default sends an empty array.
     */
    open val disabledFields: List<ProductEligibility.FormField> get() = emptyList()

    // Blocks a second launch of the address screen until the fragment resumes.
    private var activityLaunchAllowed = true

    /**
     * Makes the FAB visible with the add icon and wires it to open a blank address screen.
     */
    override fun hideFab() {
        fab?.run {
            setImageResource(R.drawable.ic_add)
            visibility = View.VISIBLE
            setOnClickListener { launchAddressActivity() }
        }
    }

    protected open fun launchAddressActivity() = startAddressActivity(getAddressType())

    /**
     * The flag turns false on the first call, so further calls, such as a double tap, are ignored
     * until `onResume` turns it back on. A null address opens the screen for a new entry.
     */
    protected fun startAddressActivity(addressType: ReportType, address: AddressModel? = null) {
        if (activityLaunchAllowed) {
            activityLaunchAllowed = false
            startActivityForResult(buildAddressIntent(addressType, address), REQUEST_CODE)
        }
    }

    /**
     * The subject type, title and info description extras are added only when their values are
     * non-null.
     */
    private fun buildAddressIntent(addressType: ReportType, address: AddressModel?) = Intent(context, VehicleTypeAddressActivity::class.java).apply {
        putExtra("VehicleTypeAddressActivity.ADDRESS_TYPE", addressType)
        putExtra("VehicleTypeAddressActivity.ADDRESS", address)
        subjectType?.let { putExtra("VehicleTypeAddressActivity.SUBJECT_TYPE", it) }
        getTitleRes()?.let { putExtra("VehicleTypeAddressActivity.TITLE", it) }
        getInfoDialogDescriptionRes()?.let {
            putExtra("VehicleTypeAddressActivity.INFO_DIALOG_DESCRIPTION", it)
        }
        putExtra("VehicleTypeAddressActivity.DISABLE_FIELDS", disabledFields.map { it.value }.toIntArray())
    }

    protected fun restartWithAddress(address: AddressModel?) = startAddressActivity(getAddressType(), address)

    /**
     * Choosing an existing address reopens the address screen with it for editing.
     */
    override fun setSelectedAddress(address: AddressModel?) {
        super.setSelectedAddress(address)
        restartWithAddress(address)
    }

    /**
     * Only `RESULT_OK` saves. If the returned extra is missing or not an `AddressModel`,
     * `saveAddress` gets null. The selection is cleared for every result with this code, including
     * cancel.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) saveAddress(data?.getSerializableExtra("VehicleTypeAddressActivity.ADDRESS") as? AddressModel)
            clearSelectedAddress()
        }
    }

    override fun onDestroyView() = super.onDestroyView()

    override fun onResume() {
        super.onResume()
        activityLaunchAllowed = true
    }

    /**
     * The list is copied into an `ArrayList` so it can be stored as a serializable value.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState).also {
            outState.putSerializable(KEY_OWNER_ADDRESSES, ArrayList(addresses))
        }
    }

    /**
     * The current list is replaced only when the bundle holds the saved key; a null bundle or a
     * missing key leaves it untouched.
     */
    protected open fun restoreItems(state: Bundle?) {
        state?.run { getSerializable(KEY_OWNER_ADDRESSES) as? List<AddressModel>? }?.toList()?.run {
            clearAddresses()
            addAddresses(this)
        }
    }

    companion object {
        const val KEY_OWNER_ADDRESSES = "VehicleOneAddressHandlerFragment.ITEMS"

        /**
         * Matched in `onActivityResult` to pick out results from the address screen.
         */
        const val REQUEST_CODE = 9912
    }
}

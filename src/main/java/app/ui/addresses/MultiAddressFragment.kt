/*
 * Keeps at most one address in the list. Adding replaces whatever was there and hides the FAB,
 * removing shows it again, and `updateFabVisibility` brings the FAB back in line with the current
 * list.
 */
package app.ui.addresses

import android.view.View
import app.address.AddressModel

abstract class MultiAddressFragment : BaseAddressFragment() {

    /**
     * The list is cleared before the parent adds, so afterwards it holds only the new address.
     */
    override fun addAddress(address: AddressModel?) {
        addresses.clear()
        super.addAddress(address)
        fab?.run { visibility = View.GONE }
    }

    override fun removeAddress(address: AddressModel?) {
        super.removeAddress(address)
        fab?.run { visibility = View.VISIBLE }
    }

    fun updateFabVisibility() {
        fab?.run {
            visibility = if (addresses.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroyView() = super.onDestroyView()

}

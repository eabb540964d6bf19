/*
 * Shows a mutable list of address models in a RecyclerView, with one layout and binding per
 * address subtype, and tracks one selected address. The adapter is built in onViewCreated, so the
 * add, replace, clear and remove methods must run after that, because each one notifies the
 * lateinit adapter. Tapping a row selects its model. saveAddress then appends when nothing is
 * selected, or overwrites the selected entry in place. Subclasses supply the report type and the
 * RecyclerView, and they may switch delete on.
 */
package app.ui.addresses

import com.github.nitrico.lastadapter.LastAdapter
import com.github.nitrico.lastadapter.Type
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.address.AddressModel
import app.address.CompanyAddress
import app.address.PersonAddress
import app.resources2.DefaultFlags
import app.resources2.PrimaryResourceIds
import app.ui.base.BaseFragment
import app.ui.binding.ButtonGroupBindingBase
import app.ui.binding.ButtonPairBindingBase
import app.ui.binding.ButtonsBaseBinding
import app.ui.binding.CustomItemBinding
import app.ui.binding.ThreeButtonBindingBase
import app.ui.binding.TwoButtonsBaseBinding
import producttypes.ReportType

abstract class AddressListFragment : BaseFragment() {

	/**
	 * Passed to the adapter as its item list, and every mutation below is followed by a notify
	 * call on the adapter.
	 */
	protected val addresses = arrayListOf<AddressModel>()
	private lateinit var adapter: LastAdapter
	/**
	 * Set by a row click and read by saveAddress and replaceAddress, and null means the next save
	 * appends.
	 */
	private var selectedAddress: AddressModel? = null
	/**
	 * Emptied through clearViewCache when the view is destroyed.
	 */
	@JvmField
	var viewCache: MutableMap<Int, View> = LinkedHashMap()

	/**
	 * Runs on every onViewCreated, so a recreated view gets a new adapter bound to the same
	 * addresses list.
	 */
	private fun setupAdapter() {
		val recyclerView = getRecyclerView()
		recyclerView.layoutManager = LinearLayoutManager(context)
		// Each address subtype gets its own layout and binding; the Company basic binding exposes
		// the model as item, the rest as data.
		adapter = LastAdapter(
			addresses,
			DefaultFlags.item
		).map(
			CompanyAddress.NamedRegon::class.java,
			Type<ButtonPairBindingBase>(PrimaryResourceIds.companyNamedRegonItem, null).apply {
				onBind {
					// With delete enabled the title view is hidden, and in every case its click
					// removes this row's model.
					if (isDeleteEnabled()) it.binding.titleText.visibility = View.GONE
					it.binding.titleText.setOnClickListener { _ ->
						removeAddress(it.binding.data)
					}
				}
				onClick {
					setSelectedAddress(it.binding.data)
				}
			}
		).map(
			CompanyAddress.Basic::class.java,
			Type<CustomItemBinding>(PrimaryResourceIds.companyBasicItem, null).apply {
				onBind {
					if (isDeleteEnabled()) it.binding.titleView.visibility = View.GONE
					it.binding.titleView.setOnClickListener { _ ->
						removeAddress(it.binding.item)
					}
				}
				onClick {
					setSelectedAddress(it.binding.item)
				}
			}
		).map(
			CompanyAddress.Extended::class.java,
			Type<ButtonGroupBindingBase>(PrimaryResourceIds.companyExtendedItem, null).apply {
				onBind {
					if (isDeleteEnabled()) it.binding.titleText.visibility = View.GONE
					// For correspondence addresses, extended rows hide their second and third
					// buttons, and the person variant below does the same.
					if (getAddressType() == ReportType.CORRESPONDENCE) {
						it.binding.thirdButton.visibility = View.GONE
						it.binding.secondButton.visibility = View.GONE
					}
					it.binding.titleText.setOnClickListener { _ ->
						removeAddress(it.binding.data)
					}
				}
				onClick {
					setSelectedAddress(it.binding.data)
				}
			}
		).map(
			PersonAddress.NamedPerson::class.java,
			Type<TwoButtonsBaseBinding>(PrimaryResourceIds.personNamedItem, null).apply {
				onBind {
					if (isDeleteEnabled()) it.binding.titleView.visibility = View.GONE
					it.binding.titleView.setOnClickListener { _ ->
						removeAddress(it.binding.data)
					}
				}
				onClick {
					setSelectedAddress(it.binding.data)
				}
			}
		).map(
			PersonAddress.BasicPerson::class.java,
			Type<ThreeButtonBindingBase>(PrimaryResourceIds.personBasicItem, null).apply {
				onBind {
					if (isDeleteEnabled()) it.binding.titleText.visibility = View.GONE
					it.binding.titleText.setOnClickListener { _ ->
						removeAddress(it.binding.data)
					}
				}
				onClick {
					setSelectedAddress(it.binding.data)
				}
			}
		).map(
			PersonAddress.ExtendedPerson::class.java,
			Type<ButtonsBaseBinding>(PrimaryResourceIds.personExtendedItem, null).apply {
				onBind {
					if (isDeleteEnabled()) it.binding.titleView.visibility = View.GONE
					if (getAddressType() == ReportType.CORRESPONDENCE) {
						it.binding.thirdButton.visibility = View.GONE
						it.binding.secondButton.visibility = View.GONE
					}
					it.binding.titleView.setOnClickListener { _ ->
						removeAddress(it.binding.data)
					}
				}
				onClick {
					setSelectedAddress(it.binding.data)
				}
			}
		).into(recyclerView)
	}

	abstract fun getAddressType(): ReportType

    abstract fun getRecyclerView(): RecyclerView

	/**
	 * A null address is ignored, and otherwise the address is appended and every row is refreshed.
	 */
	open fun addAddress(address: AddressModel?) {
		if (address != null) {
			addresses.add(address)
			adapter.notifyDataSetChanged()
		}
	}

	/**
	 * Appends in the given order, and an empty list still triggers a full refresh.
	 */
	fun addAddresses(addresses: List<AddressModel>) {
		this.addresses.addAll(addresses)
		adapter.notifyDataSetChanged()
	}

	/**
	 * Finds the selected model's position with indexOf, which compares by equals. With no
	 * selection, or a selection no longer in the list, the index is -1 and nothing changes. For
	 * example, if the selection sits at index 2, only item 2 is replaced and rebound.
	 */
	fun replaceAddress(address: AddressModel?) {
		if (address != null) {
			val index = addresses.indexOf(selectedAddress)
			if (index >= 0) {
				addresses[index] = address
				adapter.notifyItemChanged(index)
			}
		}
	}

	fun clearAddresses() {
		addresses.clear()
		adapter.notifyDataSetChanged()
	}

	protected fun getAddresses(): List<AddressModel> {
		return addresses
	}

	/**
	 * The choice between appending and replacing in place depends only on whether a row is
	 * currently selected, and clearSelectedAddress resets it so that the next save appends.
	 */
	protected open fun saveAddress(address: AddressModel?) {
		if (selectedAddress == null) {
			addAddress(address)
		} else {
			replaceAddress(address)
		}
	}

	protected open fun setSelectedAddress(address: AddressModel?) {
		selectedAddress = address
	}

	protected open fun clearSelectedAddress() {
		selectedAddress = null
	}

	/**
	 * Removes the first element equal to address and then refreshes every row.
	 */
	open fun removeAddress(address: AddressModel?) {
		if (address != null) {
			addresses.remove(address)
			adapter.notifyDataSetChanged()
		}
	}

	override fun clearViewCache() {
		viewCache.clear()
	}

	/**
	 * The default of false keeps title views visible, and subclasses override this to enable
	 * delete.
	 */
	protected open fun isDeleteEnabled(): Boolean {
		return false
	}

    override fun onDestroyView() {
	    super.onDestroyView()
	    clearViewCache()
	}

    /**
     * The adapter is set up here because getRecyclerView needs the created view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
	    super.onViewCreated(view, savedInstanceState)
	    setupAdapter()
    }

}

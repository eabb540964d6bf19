/*
 * Shows a read-only summary of the vehicle, owner, co-owner, user and contact data stored in an
 * activity-scoped OcCheckOfferModel, plus four consent checkboxes. onViewCreated first turns links
 * in the third checkbox's text into clickable spans, then calls bindAllSections, which reads each
 * LiveData value once and fills or hides the matching section. Only after that does it call
 * setupSectionClicks, which walks every section and sends taps to the presenter with the fragment
 * that edits that section. submit accepts the step only when all four consents are checked;
 * otherwise it marks the missing ones in red and scrolls to one of them.
 */
package app.ui.addresses

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.address.AddressModel
import app.address.CompanyAddress
import app.address.OcCheckOfferModel
import app.address.PersonAddress
import app.financing.CompanyListFragment
import app.financing.VehicleOwnerFragment
import app.resources2.R
import app.ui.base.BaseFragment
import app.ui.helpers.dpToPxInt
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.lorletix.mobi.android.vwfs.activities.webview.WebViewActivity
import pl.lorletix.mobi.android.vwfs.views.CustomItemButton
import text.links.ClickableLinkProcessor
import text.links.LinkTextFactory
import com.google.android.material.checkbox.MaterialCheckBox
import android.widget.TextView

open class VehicleDetailsFragment : BaseFragment() {
    /**
     * Each of these getters looks the view up again on every access through requireView, so they
     * work only while the fragment's view exists, between onCreateView and onDestroyView.
     */
    private val cbSharePersonalData1: MaterialCheckBox get() = requireView().findViewById(R.id.cbSharePersonalData1)
    private val cbSharePersonalData2: MaterialCheckBox get() = requireView().findViewById(R.id.cbSharePersonalData2)
    private val cbSharePersonalData3: MaterialCheckBox get() = requireView().findViewById(R.id.cbSharePersonalData3)
    private val cbSharePersonalData4: MaterialCheckBox get() = requireView().findViewById(R.id.cbSharePersonalData4)
    private val itemManufacturer: CustomItemButton get() = requireView().findViewById(R.id.itemManufacturer)
    private val itemModel: CustomItemButton get() = requireView().findViewById(R.id.itemModel)
    private val itemModelSelected: CustomItemButton get() = requireView().findViewById(R.id.itemModelSelected)
    private val itemRegisterData: CustomItemButton get() = requireView().findViewById(R.id.itemRegisterData)
    private val itemVehicle: CustomItemButton get() = requireView().findViewById(R.id.itemVehicle)
    private val itemVehicleMileage: CustomItemButton get() = requireView().findViewById(R.id.itemVehicleMileage)
    private val itemVehicleNumber: CustomItemButton get() = requireView().findViewById(R.id.itemVehicleNumber)
    private val itemVehicleRegistrationNumber: CustomItemButton get() = requireView().findViewById(R.id.itemVehicleRegistrationNumber)
    private val itemVehicleVIN: CustomItemButton get() = requireView().findViewById(R.id.itemVehicleVIN)
    private val lineView: View get() = requireView().findViewById(R.id.lineView)
    private val llHeaderCarOwner: LinearLayout get() = requireView().findViewById(R.id.llHeaderCarOwner)
    private val llHeaderUser: LinearLayout get() = requireView().findViewById(R.id.llHeaderUser)
    private val ownerContainer: LinearLayout get() = requireView().findViewById(R.id.ownerContainer)
    private val tvHeaderCoOwners: TextView get() = requireView().findViewById(R.id.tvHeaderCoOwners)
    private val userContainer: LinearLayout get() = requireView().findViewById(R.id.userContainer)
    private val vehicleDataContainer: LinearLayout get() = requireView().findViewById(R.id.vehicleDataContainer)
    private val contactContainer: LinearLayout get() = requireView().findViewById(R.id.contactContainer)
    private val vehicleProtectionContainer: LinearLayout get() = requireView().findViewById(R.id.vehicleProtectionContainer)
    private val coOwnerContainer: LinearLayout get() = requireView().findViewById(R.id.coOwnerContainer)
    private val vehicleAdditionalDataContainer: LinearLayout get() = requireView().findViewById(R.id.vehicleAdditionalDataContainer)


    /**
     * The model is shared with the host activity, so the values set by the earlier form fragments
     * of the same activity are what this screen reads.
     */
    protected open val viewModel by sharedViewModel<OcCheckOfferModel>(owner = { ViewModelOwner.from(requireActivity()) })

    override fun getTitleResId(): Int = R.string.vehicular_details
    override fun getNextPage(): BaseFragment = TODO("not implemented i nigdy nie bedzie muahahaha")
    override fun getPreviousPage(): BaseFragment? = VehicleOwnerEmailFragment()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.vehicle_details, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Holds a single processor; it is spread into the vararg parser factory below.
        val processor = arrayOf(
            ClickableLinkProcessor
                .create(requireContext())
                .setClickAction { url ->
                    // Clicking a link must not change the checkbox, so its toggle is undone first
                    cbSharePersonalData3.apply {
                        toggle()
                        // post runs the work after the current click has been handled, so the
                        // undone toggle takes effect first; jumpDrawablesToCurrentState then drops
                        // the check animation.
                        post {
                            jumpDrawablesToCurrentState()
                            if (url.lowercase().contains("pdf")) fileDownloader.startDownload(url)
                            else {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                if (intent.resolveActivity(requireActivity().packageManager) != null) {
                                    startActivity(intent)
                                } else {
                                    WebViewActivity.start(activity, url)
                                }
                            }
                        }
                    }
                }
                .setColor(R.color.black_3)
                .build()
        )

        val parser = LinkTextFactory.createParser(*processor)
        with(cbSharePersonalData3) {
            // The checkbox's own text is parsed and bound back to it, so the links must already be
            // in the layout text before this runs.
            val parsedText = parser.parse(text.toString())
            parsedText.bind(this)
        }

        bindAllSections()

        setupSectionClicks()
    }

    /**
     * Each bind reads the current model value once and does not observe it. Several binds append
     * new rows to their containers, so running this a second time on the same view would add the
     * rows again.
     */
    protected open fun bindAllSections() {
        bindRegistrationDate()
        bindVehicleData()
        bindAdditionalData()
        bindOwnerSection()
        bindCoOwnerSection()
        bindUserSection()
        bindVehicleNumber()
    }

    private fun bindRegistrationDate() {
        val protection = viewModel.protection.value
        val registrationTime = protection?.id?.toLong()

        if (registrationTime != null) {
            itemRegisterData.apply {
                val sdf = java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.getDefault())
                val formattedDate = sdf.format(java.util.Date(registrationTime))
                setValue(formattedDate)
            }
        } else {
            // With no protection value the date row is removed from the layout rather than shown
            // empty.
            itemRegisterData.visibility = View.GONE
        }
    }

    private fun bindVehicleData() {
        val vehicle = viewModel.vehicleData.value

        if (vehicle != null) {
            // The type, brand, group model and model fields are pairs; only the second element,
            // the display text, is shown.
            itemVehicle.setValue(vehicle.type.second)
            itemManufacturer.setValue(vehicle.brand.second)
            itemModel.setValue(vehicle.groupModel.second)
            itemModelSelected.setValue(vehicle.model.second)
            itemVehicleRegistrationNumber.setValue(vehicle.registrationNumber)
            itemVehicleVIN.setValue(vehicle.vin)
            itemVehicleMileage.apply {
                val sdf = java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.getDefault())
                val formattedDate = sdf.format(java.util.Date(vehicle.mileage))
                setValue(formattedDate)
            }
        } else {
            // Without vehicle data both the vehicle section and its divider line are hidden.
            vehicleDataContainer.visibility = View.GONE
            lineView.visibility = View.GONE
        }
    }


    private fun bindAdditionalData() {
        val additionalDataContainer = vehicleAdditionalDataContainer
        // Exactly one row is always added to the additional-data container, whichever branch below
        // is taken.
        val item = createItemButton()

        val additionalData = viewModel.vehicleDataAdditional.value
        val security = additionalData?.security

        if (security != null) {
            var securityText = ""
            // Joins the second element of each pair with ", ", e.g. [(1, "Alarm"), (2, "GPS")]
            // gives "Alarm, GPS"; no separator follows the last item.
            security.forEachIndexed { index, pair ->
                securityText += pair.second
                if (index != security.size - 1) {
                    securityText += ", "
                }
            }

            // An empty list and a missing value both end up as a header-less "none" row.
            if (security.isEmpty()) {
                item.setHeaderVisibility(false)
                item.setValue(R.string.none)
            } else {
                item.setHeader(R.string.vehicle_protection_string)
                item.setValue(securityText)
            }
        } else {
            item.setHeaderVisibility(false)
            item.setValue(R.string.none)
        }

        additionalDataContainer.addView(item)
    }

    private fun bindOwnerSection() {
        val ownerAddressState = viewModel.ownerAddressState.value
        val residence = ownerAddressState?.residence

        // The owner's residence address fills the owner section; when it is missing, both the
        // header and the container are hidden.
        if (residence != null) {
            val ownerLayout = ownerContainer
            addPersonRows(ownerLayout, residence)
        } else {
          hideOwnerContainer()
        }

    }

    private fun hideOwnerContainer() {
        llHeaderCarOwner.visibility = View.GONE
        ownerContainer.visibility = View.GONE
    }


    /**
     * Only a single co-owner is held by the model, so the plural header is built with quantity 1
     * and format argument 1. With no co-owner, the section stays visible and shows a header-less
     * "none" row.
     */
    protected open fun bindCoOwnerSection() {
        val coOwnerAddress = viewModel.coOwnerAddress.value
        val coOwner = coOwnerAddress?.address

        if (coOwner != null) {
            tvHeaderCoOwners.text = resources.getQuantityString(R.plurals.co_owners_count, 1, 1)
            addPersonRows(coOwnerContainer, coOwner)
        } else {
            val coOwnerLayout = coOwnerContainer
            coOwnerLayout.addView(createItemButton().apply {
                setHeaderVisibility(false)
                setValue(R.string.none)

            })
        }

    }

    protected open fun bindUserSection() {
        val ownerAddressState = viewModel.ownerAddressState.value
        val correspondence = ownerAddressState?.correspondence

        // The correspondence address of the same owner state fills the user section; when it is
        // missing, the header and container are hidden.
        if (correspondence != null) {
            val userLayout = userContainer
            addPersonRows(userLayout, correspondence)
        } else {
            hideUserContainer()
        }

    }

    private fun hideUserContainer() {
        llHeaderUser.visibility = View.GONE
        userContainer.visibility = View.GONE
    }

    /**
     * Appends three rows to the container for each supported address type. Any other AddressModel
     * subtype throws, so a new subtype needs its own branch here.
     */
    private fun addPersonRows(container: ViewGroup, address: AddressModel) {
        when (address) {
            is PersonAddress.BasicPerson -> {
                container.apply {
                    val item = createItemButton()
                    item.setHeader(R.string.name_surname)
                    item.setValue("${address.name} ${address.lastName}")
                    this.addView(item)

                    val item2 = createItemButton()
                    item2.setHeader(R.string.pesel)
                    item2.setValue(address.pesel)
                    this.addView(item2)

                    val item3 = createItemButton()
                    item3.setHeader(R.string.postal_code)
                    item3.setValue(address.postalCode)
                    this.addView(item3)
                }
            }
            // Street and city are the Extended address's (id, name) pairs; the rows show the names.
            is CompanyAddress.Extended -> {
                container.apply {
                    val item = createItemButton()
                    item.setHeader(R.string.street)
                    item.setValue(address.street.second)
                    this.addView(item)

                    val item2 = createItemButton()
                    // The city row is still added when the city name is empty, but as GONE, so
                    // each branch always adds three children.
                    if (address.city.second.isNotEmpty()) {
                        item2.setHeader(R.string.city)
                        item2.setValue(address.city.second)
                    } else {
                        item2.visibility = View.GONE
                    }
                    this.addView(item2)

                    val item3 = createItemButton()
                    item3.setHeader(R.string.postal_code)
                    item3.setValue(address.postalCode)
                    this.addView(item3)
                }
            }

            else -> throw Exception("Ojojoj someone is missing!")
        }
    }

    protected open fun bindVehicleNumber() {
        val contact = viewModel.contact.value
        val email = contact?.email
        // The contact's email fills this row; without it the row is hidden.
        if (email != null) {
            itemVehicleNumber.setValue(email)
        } else {
            itemVehicleNumber.visibility = View.GONE
        }
    }

    /**
     * Attaches the same preview click to a single CustomItemButton, or recursively to every
     * CustomItemButton nested anywhere inside a ViewGroup. Rows added later are not covered, which
     * is why the sections are bound before this is called.
     */
    protected open fun setClickListeners(container: ViewGroup, fragment: BaseFragment) {
        when (container) {
            is CustomItemButton -> {
                container.setOnClickListener {
                    // The presenter is nullable, so taps do nothing while no presenter is
                    // attached.
                    presenter?.showDataPreview(fragment)
                }
            }
            else -> {
                for (i in 0..container.childCount) {
                    val view = container.getChildAt(i)
                    if (view is CustomItemButton) {
                        view.setOnClickListener {
                            presenter?.showDataPreview(fragment)
                        }
                    } else if (view is ViewGroup) {
                        setClickListeners(view, fragment)
                    }
                }
            }
        }
    }

    /**
     * One fragment instance is created per section here and is shared by all of that section's
     * rows. The vehicle data section uses the ui.vehicle VehicleFormFragment, not this package's.
     */
    protected open fun setupSectionClicks() {
        setClickListeners(vehicleProtectionContainer, VehicleFormFragment())
        setClickListeners(vehicleDataContainer, ui.vehicle.VehicleFormFragment())
        setClickListeners(vehicleAdditionalDataContainer, UsageSecurityFragment())
        setClickListeners(ownerContainer, VehicleOwnerFragment.newInstance(true))
        setClickListeners(userContainer, VehicleOwnerFragment())
        setClickListeners(coOwnerContainer, CompanyListFragment())
        setClickListeners(contactContainer, VehicleOwnerEmailFragment())
    }

    /**
     * The margins are given in dp: the pixel size of 1 dp from dpToPxInt is multiplied by the
     * count, so the defaults give a 10 dp top margin and no bottom margin.
     */
    protected open fun createItemButton(topMargin: Int = 10, bottomMargin: Int = 0): CustomItemButton {
        return CustomItemButton(requireContext()).apply {
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.topMargin = 1.dpToPxInt(requireContext()) * topMargin
            params.bottomMargin = 1.dpToPxInt(requireContext()) * bottomMargin
            layoutParams = params
        }
    }

    override fun submit() {
        var scrollTo: View? = null
        // When all four consents are given, the presenter's clearFields is called and nothing is
        // scrolled.
        if (cbSharePersonalData1.isChecked && cbSharePersonalData2.isChecked && cbSharePersonalData3.isChecked && cbSharePersonalData4.isChecked) {
            presenter?.clearFields()
        } else {
            // The checks run in the order 4, 2, 1, 3, and each unchecked box overwrites scrollTo.
            // The scroll target is therefore box 3 if it is unchecked, else 1, else 2, else 4;
            // every unchecked box still has its text turned red.
            if (!cbSharePersonalData4.isChecked) {
                cbSharePersonalData4.setTextColor(ContextCompat.getColor(requireContext(), R.color.red_1))
                scrollTo = cbSharePersonalData4
            }
            if (!cbSharePersonalData2.isChecked) {
                cbSharePersonalData2.setTextColor(ContextCompat.getColor(requireContext(), R.color.red_1))
                scrollTo = cbSharePersonalData2
            }
            if (!cbSharePersonalData1.isChecked) {
                cbSharePersonalData1.setTextColor(ContextCompat.getColor(requireContext(), R.color.red_1))
                scrollTo = cbSharePersonalData1
            }
            if (!cbSharePersonalData3.isChecked) {
                cbSharePersonalData3.setTextColor(ContextCompat.getColor(requireContext(), R.color.red_1))
                scrollTo = cbSharePersonalData3
            }
        }

        scrollTo?.let { it1 ->
            scrollView?.apply {
                // Scrolls so that the bottom edge of the chosen checkbox is reached; nothing
                // happens if the base class gives no scroll view.
                smoothScrollTo(0, it1.bottom)
            }
        }
    }

    override fun onValidated() {
    }

    /**
     * Always reports valid, so the consent checks are enforced in submit instead.
     */
    override fun validate() = true
}

/*
 * Shows the summary step of an insurance purchase, lets the user accept the agreements and submits
 * the accepted agreement ids to the shared offer model. When bindAllSections runs, it binds the
 * superclass sections first, then adds the contribution offer, the cession and insurer buttons,
 * and the agreement checkboxes. agreementsMap links each agreement to the checkbox inflated for
 * it; the master checkbox, validation, submit and onAgreementsLoaded all read it. Both
 * agreementsMap and the view cache are cleared in onDestroyView, so a recreated view starts from
 * empty maps that the binding calls fill again.
 */
package app.agreements

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible

import app.R
import app.address.BuyOfferModel
import app.address.CompanyAddress
import app.address.PersonAddress
import app.insurance2.InsuranceData
import app.ui.addresses.VehicleDetailsFragment
import app.ui.base.AgreementsListener
import app.ui.helpers.setTypefaceSpan

import com.google.android.material.checkbox.MaterialCheckBox

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.Agreement
import pl.lorletix.mobi.android.vwfs.views.CustomItemButton

open class InsuranceAgreementsFragment : VehicleDetailsFragment(), AgreementsListener {

    /**
     * Holds views of the current layout only, keyed by resource id; onDestroyView clears it so a
     * new layout never gets views from the old one.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * The model is scoped to the activity, so values stored by earlier steps (contact, cession,
     * insurer, agreements) are read here, and ids saved by submit remain after this fragment is
     * replaced.
     */
    private val offerModel: BuyOfferModel by sharedViewModel(owner = { ViewModelOwner.from(requireActivity()) })
    override val viewModel get() = offerModel

    /**
     * mutableMapOf keeps insertion order, so iteration follows the order in which the checkboxes
     * were added to the screen.
     */
    private val agreementsMap = mutableMapOf<Agreement, CheckBox>()

    // Looks a view up in the fragment's layout and remembers it until the view is destroyed
    @Suppress("UNCHECKED_CAST")
    @JvmName("findViewCachedAs") // BaseFragment's open findViewCached has the same JVM signature
    private fun <T : View> findViewCached(id: Int): T? {
        // Only found views are stored; a miss (no view yet or an unknown id) returns null without
        // caching, so a later call looks again.
        val cached = viewCache[id]
        if (cached != null) return cached as T
        val found = view?.findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found as T
    }

    /**
     * Called when no contact data is present, so the correspondence section and its separator
     * disappear together.
     */
    private fun hideContainers() {
        findViewCached<LinearLayout>(R.id.correspondenceContainer)!!.isVisible = false
        findViewCached<View>(R.id.correspondenceSeparator)!!.isVisible = false

    }

    /**
     * Adds one checkbox per agreement, but only when the presenter is InsuranceData; agreement
     * text is parsed as legacy HTML so markup in it is rendered.
     */
    private fun bindAgreements() {
        val insuranceData = presenter as? InsuranceData
        insuranceData?.agreements?.forEach { agreement ->
            val layout =  findViewCached<LinearLayout>(R.id.agreementsContainer)!!
            val text = HtmlCompat.fromHtml(agreement.text, HtmlCompat.FROM_HTML_MODE_LEGACY)
            val checkBox = addSpannedItem<CheckBox>(
                    R.layout.item_agreement,
                    layout,
                    text
            )
            agreementsMap[agreement] = checkBox
        }
        // Re-checks boxes from ids saved by an earlier submit; saved values are converted to Long
        // to match Agreement ids. With saved ids [3, 7], the boxes for agreements 3 and 7 are
        // checked, and a saved id with no box is ignored.
        viewModel.agreements.value?.let { value ->
            value.agreement.forEach {
                agreementsMap.entries.find { entry -> entry.key.id == it.toLong() }?.value?.isChecked = true
            }
        }
    }

    private fun bindAddressAndInsurer() {
        // The cession button shows the postal code and is hidden when either the holder or its
        // cession is null.
        val cessionHolder = viewModel.cessionState.value
        cessionHolder?.let { holder ->
            holder.cession?.let {
                findViewCached<CustomItemButton>(R.id.cibCession)!!.setValue((it as CompanyAddress.Basic).postalCode)
            } ?: run {
                findViewCached<CustomItemButton>(R.id.cibCession)!!.isVisible = false
            }
        } ?: run {
            findViewCached<CustomItemButton>(R.id.cibCession)!!.isVisible = false
        }


        val insurerHolder = viewModel.namedPersonState.value
        insurerHolder?.let { holder ->
            holder.insurer?.let {
                // A person insurer shows first and last name, a company shows its postal code; any
                // other type leaves the button as it is.
                when(it) {
                    is PersonAddress.BasicPerson -> {
                        findViewCached<CustomItemButton>(R.id.cibInsurer)!!
                            .setValue("${it.name} ${it.lastName}")
                    }
                    is CompanyAddress.Basic -> {
                        findViewCached<CustomItemButton>(R.id.cibInsurer)!!.setValue(it.postalCode)
                    }
                }
            } ?: run {
                findViewCached<CustomItemButton>(R.id.cibInsurer)!!.isVisible = false
            }
        } ?: run {
            findViewCached<CustomItemButton>(R.id.cibInsurer)!!.isVisible = false
        }

        // isVisible = false sets GONE, so the shared header is hidden only when both buttons were
        // hidden above.
        if (findViewCached<CustomItemButton>(R.id.cibInsurer)!!.visibility == View.GONE
            && findViewCached<CustomItemButton>(R.id.cibCession)!!.visibility == View.GONE) {

            findViewCached<View>(R.id.cessionInsurerHeader)!!.isVisible = false
        }
    }

    override fun getTitleResId(): Int {
        return R.string.title_insurance_summary
    }

    override fun getPreviousPage(): app.ui.base.BaseFragment? = VehicleOwnerFragment()


    /**
     * Stores the ids of every checked agreement, not only required ones, and then reloads the
     * presenter; nothing is stored when validation fails.
     */
    override fun submit() {
        if (validateAgreements()) {
            viewModel.agreements.setValue(BuyOfferModel.AgreementsHolder(agreementsMap.filter { it.value.isChecked }.map { it.key.id }))
            (presenter as? InsuranceData)?.reload()
        }
    }

    private fun scrollToView(position: Int) {
        presenter?.getScrollView()?.smoothScrollTo(0,position)
    }

    /**
     * Turns the text of each unchecked required agreement red and does the same for the keys
     * statement; returns false if any of them is unchecked.
     */
    private fun validateAgreements(): Boolean {
        val colorError = ContextCompat.getColor(context!!, R.color.error)
        var isValid = true
        // We select only required agreements from the agreementsMap
        val requiredAgreements = agreementsMap.filter { (agreement, _) -> agreement.required }

        requiredAgreements.entries.forEachIndexed { _, (_, checkBox) ->
            if (checkBox.isChecked.not()) {
                isValid = false
                checkBox.setTextColor(colorError)
            }
        }

        if (findViewCached<MaterialCheckBox>(R.id.keysStatementCheckbox)!!.isChecked.not()) {
            isValid = false
            findViewCached<MaterialCheckBox>(R.id.keysStatementCheckbox)!!.setTextColor(colorError)
        }


        // The keys statement comes first when it is unchecked; otherwise the view scrolls to the
        // first unchecked required agreement in display order.
        if (isValid.not()) {
            if(findViewCached<MaterialCheckBox>(R.id.keysStatementCheckbox)!!.isChecked.not()) {
                scrollToView(findViewCached<MaterialCheckBox>(R.id.keysStatementCheckbox)!!.top)
            } else {
                // first cannot fail here: the result is invalid while the keys statement is
                // checked, so some required agreement is unchecked.
                val firstUncheckedCheckBox = requiredAgreements.entries.first { it.value.isChecked.not() }.value
                // A checkbox's top is relative to its parent, so the parent's top is added; a
                // parent at 400 with the checkbox at 12 scrolls to 412.
                val viewTopInParent = (firstUncheckedCheckBox.parent as ViewGroup).top
                val scrollPosition = viewTopInParent + firstUncheckedCheckBox.top
                scrollToView(scrollPosition)
            }
        }
        return isValid
    }

    private fun addContributionButton() {
        // Nothing is added when there is no offer.
        val offer = viewModel.offerState.value

        offer?.let { offerHolder ->
            val layout = findViewCached<LinearLayout>(R.id.offerContainer)!!

            val button = createItemButton(0).apply {
                setHeader(R.string.header_insurance_offer)
                setArrowVisibility(false)
                // Room for up to 20 lines of value text.
                setValueLines(20)
            }

            val contributionValueWithCurrency = getString(
                R.string.text_insurance_contribution,
                offerHolder.offer.insuranceContribution
            )
            // Lines are title, an optional subtitle, then the summary. With an empty subtitle, the
            // result is "title\n<summary>".
            val value = offerHolder.offer.title +
                (if (offerHolder.offer.subtitle.isNotEmpty()) "\n${offerHolder.offer.subtitle}" else "") +
                "\n${getString(R.string.text_contribution_summary,
                    contributionValueWithCurrency
                )}"

            val spannable = SpannableString(value)
            // Makes only the contribution amount bold inside the combined text.
            spannable.setTypefaceSpan(contributionValueWithCurrency, Typeface.BOLD)
            button.setValue(spannable)
            layout.addView(button)
        }
    }


    override fun bindVehicleNumber() {
        val contactData = viewModel.contact.value

        // Contact fields are filled only for a BuyContact; any other value or null leaves
        // isDataAvailable false.
        val isDataAvailable : Boolean = (contactData as? BuyOfferModel.BuyContact)?.let {
            val phone = it.phoneNumber
            val email = it.contact.email

            findViewCached<CustomItemButton>(R.id.cibPhone)!!.setValue(phone)
            findViewCached<CustomItemButton>(R.id.cibEmail)!!.setValue(email)

            // Both extended address types fill the same three buttons; the city button shows the
            // second part of the city pair. Other address types hide all three.
            when(val address = it.address) {
                is PersonAddress.ExtendedPerson -> {
                    findViewCached<CustomItemButton>(R.id.cibAddress)!!.setValue(address.formatAddress())
                    findViewCached<CustomItemButton>(R.id.cibPostalCode)!!.setValue(address.postalCode)
                    findViewCached<CustomItemButton>(R.id.cibCity)!!.setValue(address.city.second)
                }
                is CompanyAddress.Extended -> {
                    findViewCached<CustomItemButton>(R.id.cibAddress)!!.setValue(address.formatAddress())
                    findViewCached<CustomItemButton>(R.id.cibPostalCode)!!.setValue(address.postalCode)
                    findViewCached<CustomItemButton>(R.id.cibCity)!!.setValue(address.city.second)
                }
                else -> {
                    findViewCached<CustomItemButton>(R.id.cibAddress)!!.isVisible = false
                    findViewCached<CustomItemButton>(R.id.cibPostalCode)!!.isVisible = false
                    findViewCached<CustomItemButton>(R.id.cibCity)!!.isVisible = false
                }
            }
            true
        } ?: false

        if (!isDataAvailable) {
            hideContainers()
        }
    }

    /**
     * Order sets the order of the added views; the agreements are bound last, after the offer and
     * the cession and insurer sections.
     */
    override fun bindAllSections() {
        super.bindAllSections()
        addContributionButton()
        bindAddressAndInsurer()
        bindAgreements()
    }

    /**
     * Each section opens the fragment that edits it; the target fragments are created once, when
     * the listeners are set up.
     */
    override fun setupSectionClicks() {
        // Add specific click listeners for this fragment
        setClickListeners(findViewCached<CustomItemButton>(R.id.cibPolicyStart)!!, VehicleFirstKilometerFragment())

        setClickListeners(findViewCached<LinearLayout>(R.id.vehicleDataContainer)!!, VehicleContainerFragment())

        setClickListeners(findViewCached<LinearLayout>(R.id.vehicleAdditionalDataContainer)!!, VehicleKeyCountFragment())

        // The owner and user sections open the same fragment type; only the owner's instance is
        // created with newInstance(true).
        setClickListeners(findViewCached<LinearLayout>(R.id.ownerContainer)!!, VehicleOwnerFragment2.newInstance(true))

        setClickListeners(findViewCached<LinearLayout>(R.id.userContainer)!!, VehicleOwnerFragment2())

        setClickListeners(findViewCached<LinearLayout>(R.id.coOwnerContainer)!!, DetailedFragment())

        setClickListeners(findViewCached<LinearLayout>(R.id.correspondenceContainer)!!, VehicleOwnerFragment())

        setClickListeners(findViewCached<CustomItemButton>(R.id.cibCession)!!, CessionFragment())

        setClickListeners(findViewCached<CustomItemButton>(R.id.cibInsurer)!!, OwnerWithoutLicenseFragment())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching, as onCreateView requires; the fragment framework adds the
        // view to the container.
        return inflater.inflate(R.layout.fragment_details_class, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // agreementsMap holds checkboxes of the destroyed layout, so it is emptied too;
        // bindAgreements fills it again for the new view.
        viewCache.clear()
        agreementsMap.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViewCached<LinearLayout>(R.id.optionalSectionContainer)!!.isVisible = false

        // Hide unused agreement checkboxes
        findViewCached<MaterialCheckBox>(R.id.additionalCheckbox1)!!.isVisible = false
        findViewCached<MaterialCheckBox>(R.id.additionalCheckbox2)!!.isVisible = false
        findViewCached<MaterialCheckBox>(R.id.additionalCheckbox3)!!.isVisible = false
        findViewCached<MaterialCheckBox>(R.id.additionalCheckbox4)!!.isVisible = false

        // Setup master checkbox
        findViewCached<MaterialCheckBox>(R.id.checkAllCheckbox)!!.setOnCheckedChangeListener { _, isChecked ->
            findViewCached<MaterialCheckBox>(R.id.keysStatementCheckbox)!!.isChecked = isChecked
            agreementsMap.forEach { (_, checkBox) ->
                checkBox.isChecked = isChecked
            }
        }

        // The stored value is cast directly, so this step expects VehicleBuyDataAdditional. Its
        // count both picks the plural form and is inserted into the text; a value of 2 picks the
        // form for 2 and shows 2.
        val vehicleDataAdditional = (viewModel.vehicleDataAdditional.value as BuyOfferModel.VehicleBuyDataAdditional).value

        findViewCached<MaterialCheckBox>(R.id.keysStatementCheckbox)!!.text = resources.getQuantityString(
            R.plurals.keys_statement, vehicleDataAdditional,
            vehicleDataAdditional
        )

    }

    /**
     * Marks in red every displayed agreement whose id matches one in the list; ids with no
     * checkbox are skipped. Then the view scrolls to the top of the agreements container.
     */
    override fun onAgreementsLoaded(agreements: List<Agreement>) {

        agreements.forEach { agreement ->
            agreementsMap.entries.forEach { (agreementModel, checkBox) ->
                if(agreement.id == agreementModel.id) {
                    val colorError = ContextCompat.getColor(context!!, R.color.error)
                    checkBox.setTextColor(colorError)
                }
            }
        }

        presenter?.getScrollView()?.smoothScrollTo(0,findViewCached<LinearLayout>(R.id.agreementsContainer)!!.top)
    }
}

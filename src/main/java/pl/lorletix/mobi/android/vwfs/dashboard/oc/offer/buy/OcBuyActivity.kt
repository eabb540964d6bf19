/*
 * Runs the buy step of an insurance offer: it supplies the vehicle form and agreements fragments,
 * fills a shared BuyOfferModel from intent extras, and routes presenter callbacks to a dialog, the
 * agreements fragment or a web payment page. On a fresh start, onCreate works out which form
 * fields already hold values in the owner residence, owner correspondence and insurer addresses.
 * After recreation, those three lists are read back from the Bundle as int codes. saveState and
 * restoreState carry the model holders across recreation. A finished payment or a confirmed
 * recalculation dialog closes the activity with a result code for the caller.
 */
package pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.buy

import app.address.AddressModel
import app.address.BuyOfferModel
import app.address.CompanyAddress
import app.address.OcCheckOfferModel
import app.address.PersonAddress
import app.agreements.InsuranceAgreementsFragment
import app.agreements.VehicleFormBaseFragment
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.ui.base.AgreementsListener
import app.ui.base.BaseFragment
import app.dialog.SimpleDialogFragment
import eligibility.ProductEligibility
import app.ui.helpers.intentExtraLazy
import app.insurance2.InsuranceData
import app.insurance2.InsurancePresenter
import app.insurance2.InsuranceView
import pl.lorletix.mobi.android.vwfs.activities.webview.WebViewActivity
import pl.lorletix.mobi.android.vwfs.dashboard.oc.offer.check.renew.OcRenewCheckOfferActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.SimpleOffer
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.Agreement
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.ContactData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.OfferData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.SubjectData
import resources.R
import app.viewmodel3.activityViewModel

open class OcBuyActivity : OcRenewCheckOfferActivity(), InsuranceData, InsuranceView {

    private var consentGiven: Boolean = false
    /**
     * Fields found filled in the owner residence address; exposed as activeAgreements and saved
     * under ACTIVE_FIELDS_KEY.
     */
    private var ownerDisabledFields: List<ProductEligibility.FormField> = emptyList()
    /**
     * Fields found filled in the owner correspondence address; exposed as expiredAgreements and
     * saved under EXPIRED_FIELDS_KEY.
     */
    private var userDisabledFields: List<ProductEligibility.FormField> = emptyList()
    /**
     * Fields found filled in the insurer address, checked only against requiredFields; exposed as
     * pendingAgreements and saved under PENDING_FIELDS_KEY.
     */
    private var insurerDisabledFields: List<ProductEligibility.FormField> = emptyList()

    override fun isRenewal(): Boolean {
        return consentGiven
    }

    /**
     * Read from the intent only on first access, which happens in observeData through
     * buildSubject.
     */
    private val subjectData: SubjectData by intentExtraLazy(EXTRA_INSURER_DATA)

    // Keeps only the fields that already have a value in the given address
    private fun filterFilledFields(addressModel: AddressModel, fields: List<ProductEligibility.FormField>): List<ProductEligibility.FormField> {
        // The result keeps the input order, and a field counts as filled when its string is
        // non-empty. Example: a BasicPerson with name "A", an empty lastName and an empty
        // postalCode, given [NAME, LAST_NAME, POST_CODE], yields [NAME].
        val filledFields = mutableListOf<ProductEligibility.FormField>()
        // Only BasicPerson and CompanyAddress.Basic are matched, so any other address type adds
        // nothing and gives an empty list.
        when (addressModel) {
            is PersonAddress.BasicPerson -> {
                for (field in fields) {
                    when (field) {
                        ProductEligibility.FormField.NAME -> {
                            if (addressModel.name.isNotEmpty()) {
                                filledFields.add(field)
                            }
                        }
                        ProductEligibility.FormField.LAST_NAME -> {
                            if (addressModel.lastName.isNotEmpty()) {
                                filledFields.add(field)
                            }
                        }
                        // For a person, IDENTIFIER is judged by the pesel value.
                        ProductEligibility.FormField.IDENTIFIER -> {
                            if (addressModel.pesel.isNotEmpty()) {
                                filledFields.add(field)
                            }
                        }
                        ProductEligibility.FormField.POST_CODE -> {
                            if (addressModel.postalCode.isNotEmpty()) {
                                filledFields.add(field)
                            }
                        }
                        else -> {}
                    }
                }
            }
            is CompanyAddress.Basic -> {
                for (field in fields) {
                    // A company has no last name, so LAST_NAME is never reported here; IDENTIFIER
                    // is judged by regon.
                    when (field) {
                        ProductEligibility.FormField.NAME -> {
                            if (addressModel.name.isNotEmpty()) {
                                filledFields.add(field)
                            }
                        }
                        ProductEligibility.FormField.IDENTIFIER -> {
                            if (addressModel.regon.isNotEmpty()) {
                                filledFields.add(field)
                            }
                        }
                        ProductEligibility.FormField.POST_CODE -> {
                            if (addressModel.postalCode.isNotEmpty()) {
                                filledFields.add(field)
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
        return filledFields
    }

    override fun createFirstFragment(): BaseFragment {
        return VehicleFormBaseFragment()
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        super.restoreState(savedInstanceState)
        // Each holder is cast with as?, so a missing key or a value of another type leaves that
        // state null instead of throwing. The keys must match those written in saveState.
        if (savedInstanceState != null) {
            viewModel.offerState.value = savedInstanceState.getSerializable("OcBuyOfferModel.offer") as? BuyOfferModel.OfferHolder
            viewModel.cessionState.value = savedInstanceState.getSerializable("OcBuyOfferModel.cession") as? BuyOfferModel.CessionHolder
            viewModel.namedPersonState.value = savedInstanceState.getSerializable("OcBuyOfferModel.insurer") as? BuyOfferModel.InsurerHolder
            viewModel.agreements.value = savedInstanceState.getSerializable("OcBuyOfferModel.agreements") as? BuyOfferModel.AgreementsHolder
            viewModel.consents.value = savedInstanceState.getSerializable("OcBuyOfferModel.MODEL_VEHICLE_DATA_DISABLED") as? OcCheckOfferModel.Consents
        }
    }

    override fun createSecondFragment(): BaseFragment {
        return InsuranceAgreementsFragment()
    }

    override val offerData: OfferData by intentExtraLazy(EXTRA_OFFER_DATA)

    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        // Values are stored as they are, including null, which restoreState then reads back as
        // null.
        outState.putSerializable("OcBuyOfferModel.cession", viewModel.cessionState.value)
        outState.putSerializable("OcBuyOfferModel.insurer", viewModel.namedPersonState.value)
        outState.putSerializable("OcBuyOfferModel.offer", viewModel.offerState.value)
        outState.putSerializable("OcBuyOfferModel.agreements", viewModel.agreements.value)
        outState.putSerializable("OcBuyOfferModel.MODEL_VEHICLE_DATA_DISABLED", viewModel.consents.value)
    }

    /**
     * activeAgreements, expiredAgreements and pendingAgreements expose the owner residence, owner
     * correspondence and insurer field lists. onSaveInstanceState reads the lists through these
     * getters.
     */
    override val activeAgreements: List<ProductEligibility.FormField>
        get() = ownerDisabledFields

    override val expiredAgreements: List<ProductEligibility.FormField>
        get() = userDisabledFields

    override val pendingAgreements: List<ProductEligibility.FormField>
        get() = insurerDisabledFields

    override val contactData: ContactData by intentExtraLazy(EXTRA_CONTACT_DATA)

    override fun onRecalculationNeeded() {
        // The dialog has a single button. Pressing it hands RESULT_RECALCULATION_NEEDED back to
        // the caller and closes this activity.
        val builder = SimpleDialogFragment.Builder()
        builder.setMessage(R.string.oc_calculate_recalculation_needed)
        builder.setPositiveText(R.string.common_ok)
        builder.setPositiveAction {
            setResult(RESULT_RECALCULATION_NEEDED)
            finish()
        }
        builder.build().showDialog(supportFragmentManager)
    }

    override fun showAgreements(agreementsToAccept: List<Agreement>) {
        val fragment = supportFragmentManager.findFragmentById(R.id.dashboardContainer)
        // Agreements reach the fragment only if the fragment now in dashboardContainer implements
        // AgreementsListener; otherwise they are dropped.
        if (fragment is AgreementsListener) {
            fragment.onAgreementsLoaded(agreementsToAccept)
        }
    }

    override fun reload() {
        // Resubmits the calculation with the current state of the shared model.
        presenter.submitCalculation(viewModel)
    }

    override fun openPaymentPage(paymentLink: String) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("", paymentLink)
        // The payment page is started for a result so that onActivityResult can finish this
        // activity when it returns.
        startActivityForResult(intent, REQUEST_PAYMENT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not examined: whatever the payment screen returns, this activity reports
        // RESULT_OK and finishes.
        if (requestCode == REQUEST_PAYMENT) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override val agreements: List<Agreement> by intentExtraLazy(EXTRA_AGREEMENTS)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Codes that fromValue maps to null are dropped, and a missing array gives an empty
            // list. Example: if one of two stored codes has no matching field, the list holds just
            // the other field.
            val activeFieldsIds = savedInstanceState.getIntArray(ACTIVE_FIELDS_KEY)
            ownerDisabledFields = activeFieldsIds?.map { ProductEligibility.FormField.fromValue(it) }?.filterNotNull() ?: emptyList()
            val pendingFieldsIds = savedInstanceState.getIntArray(PENDING_FIELDS_KEY)
            insurerDisabledFields = pendingFieldsIds?.map { ProductEligibility.FormField.fromValue(it) }?.filterNotNull() ?: emptyList()
            val expiredFieldsIds = savedInstanceState.getIntArray(EXPIRED_FIELDS_KEY)
            userDisabledFields = expiredFieldsIds?.map { ProductEligibility.FormField.fromValue(it) }?.filterNotNull() ?: emptyList()
        } else {
            // On a fresh start, the lists come from whatever the model holds at this point; a null
            // address leaves its list empty.
            val ownerAddress = viewModel.ownerAddressState.value?.residence
            if (ownerAddress != null) {
                // Both owner addresses are checked against allFields, while the insurer address
                // uses the narrower requiredFields.
                ownerDisabledFields = filterFilledFields(ownerAddress, ProductEligibility.allFields)
            }
            val userAddress = viewModel.ownerAddressState.value?.correspondence
            if (userAddress != null) {
                userDisabledFields = filterFilledFields(userAddress, ProductEligibility.allFields)
            }
            val insurerAddress = viewModel.namedPersonState.value?.insurer
            if (insurerAddress != null) {
                insurerDisabledFields = filterFilledFields(insurerAddress, ProductEligibility.requiredFields)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Fields are stored as their int values so they fit in the Bundle, and onCreate turns them
        // back with fromValue.
        val activeFieldsIds = activeAgreements.map { it.value }.toList().toIntArray()
        val expiredFieldsIds = expiredAgreements.map { it.value }.toList().toIntArray()
        val pendingFieldsIds = pendingAgreements.map { it.value }.toList().toIntArray()
        outState.putIntArray(ACTIVE_FIELDS_KEY, activeFieldsIds)
        outState.putIntArray(EXPIRED_FIELDS_KEY, expiredFieldsIds)
        outState.putIntArray(PENDING_FIELDS_KEY, pendingFieldsIds)
    }

    /**
     * Created on first use and bound to this activity, which serves as both its data source and
     * its view.
     */
    override val presenter: InsurancePresenter by lazy {
        InsurancePresenter(this)
    }

    companion object {
        /**
         * Request code that marks the payment screen in onActivityResult.
         */
        private const val REQUEST_PAYMENT = 6312
        /**
         * Public so callers can compare it with the result code this activity returns after a
         * recalculation prompt.
         */
        const val RESULT_RECALCULATION_NEEDED = 9097
        /**
         * Public key under which callers pass the agreement list read by the agreements property.
         */
        const val EXTRA_AGREEMENTS = "OcBuyActivity.AGREEMENTS"
        private const val EXTRA_OFFER_DATA = "OcBuyActivity.OFFER_DATA"
        private const val EXTRA_INSURER_DATA = "OcBuyActivity.INSURER_DATA"
        private const val EXTRA_CONTACT_DATA = "OcBuyActivity.CONTACT_DATA"
        private const val EXTRA_SIMPLE_OFFER = "OcBuyActivity.SIMPLE_OFFER"
        private const val ACTIVE_FIELDS_KEY = "OcBuyOfferModel.OWNER_DISABLED_FIELDS"
        private const val EXPIRED_FIELDS_KEY = "OcBuyOfferModel.USER_DISABLED_FIELDS"
        private const val PENDING_FIELDS_KEY = "OcBuyOfferModel.INSURER_DISABLED_FIELDS"
    }

    /**
     * Open, so subclasses can supply the offer some other way than through this intent extra.
     */
    protected open val simpleOffer: SimpleOffer by intentExtraLazy(EXTRA_SIMPLE_OFFER)

    override val viewModel: BuyOfferModel by activityViewModel()

    override fun observeData() {
        // The offer and insurer holders are overwritten from intent extras each time this runs, so
        // if it runs after restoreState, it replaces the restored holders.
        super.observeData()
        viewModel.offerState.value = BuyOfferModel.OfferHolder(simpleOffer)
        viewModel.namedPersonState.value = BuyOfferModel.InsurerHolder(buildSubject(subjectData))
        val vehicleData = viewModel.vehicleData.value
        val consents = viewModel.consents
        // Each consent flag is true when the matching vehicle value is missing. For the brand,
        // that means first at or below zero or an empty second. Example: vehicle data that is
        // complete except for a mileage of 0 gives smsConsent true and the other three false. Null
        // vehicle data makes all four true.
        val firstUseDateNotAvailable = vehicleData == null || vehicleData.brand.first <= 0 || vehicleData.brand.second.isEmpty()
        // Comparing the let result with != true treats a null number and an empty number the same
        // way.
        val plateNotAvailable = vehicleData?.registrationNumber?.let { it.length > 0 } != true
        val vinNotAvailable = vehicleData?.vin?.let { it.length > 0 } != true
        val mileageNotAvailable = vehicleData == null || vehicleData.mileage == 0L
        consents.value = OcCheckOfferModel.Consents(
            emailConsent = firstUseDateNotAvailable,
            phoneConsent = plateNotAvailable,
            postConsent = vinNotAvailable,
            smsConsent = mileageNotAvailable
        )
    }
}

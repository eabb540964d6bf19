/*
 * Checks that decide, from an OfferViewModel's financing state and owner addresses, which product
 * rules apply and whether address or contact data still needs input. The financing checks read
 * financingState.value, whose financingType.first and clientType.first are ids resolved through
 * ProductType.fromId and CustomerType.fromCode. The address checks branch on the two extended
 * address subclasses and differ in how they treat null or other types and in which completeness
 * method they call. getApplicantTypes feeds isAddressRequired, where the length of its list
 * decides whether the correspondence address is checked too.
 */
package eligibility

import addresslookup.PersonType
import app.address.AddressModel
import app.address.BuyOfferModel
import app.address.CompanyAddress
import app.address.OfferViewModel
import app.address.PersonAddress
import app.model.CustomerType
import producttypes.ProductType

object ProductEligibility {

    /**
     * Each field carries an integer code, and fromValue returns null for a code with no match,
     * such as 5.
     */
    enum class FormField(val value: Int) {
        NAME(1),
        LAST_NAME(2),
        IDENTIFIER(3),
        POST_CODE(4);

        companion object {
            fun fromValue(value: Int): FormField? =
                values().find { it.value == value }
        }
    }

    /**
     * POST_CODE is the one field in allFields that is not required.
     */
    val requiredFields: List<FormField> = listOf(
        FormField.NAME,
        FormField.LAST_NAME,
        FormField.IDENTIFIER,
    )

    val allFields: List<FormField> = listOf(
        FormField.NAME,
        FormField.LAST_NAME,
        FormField.IDENTIFIER,
        FormField.POST_CODE
    )

    /**
     * True only when a financing state exists, is active and has CREDIT's id, so CREDIT_VWFS does
     * not count here.
     */
    fun isCredit(model: OfferViewModel): Boolean = model.financingState.value.let {
        it != null && it.isActive && it.financingType.first == ProductType.CREDIT.id
    }

    fun isCreditOrCreditVwfs(model: OfferViewModel): Boolean {
        val financingTypeId = model.financingState.value?.financingType?.first
        // A missing id is looked up as 0, but with a null state isActive is also null, so the
        // result is false whatever fromId(0) returns.
        return ProductType.fromId(financingTypeId ?: 0).let {
            val isActive = model.financingState.value?.isActive
            isActive == true && (it == ProductType.CREDIT || it == ProductType.CREDIT_VWFS)
        }
    }

    /**
     * A missing financing state counts as not leasing, and isActive is not consulted.
     */
    fun isNotLeasing(model: OfferViewModel): Boolean = model.financingState.value.let {
        it == null || !(it.financingType.first == ProductType.LEASING.id || it.financingType.first == ProductType.LEASING_VWFS.id)
    }

    /**
     * Null or any other address type is never confirmed.
     */
    fun isAddressConfirmed(address: AddressModel?): Boolean = when (address) {
        is PersonAddress.ExtendedPerson -> address.hasRequiredFields()
        is CompanyAddress.Extended -> address.isBasicComplete()
        else -> false
    }

    /**
     * Any other address type counts as incomplete, unlike isAddressIncomplete, which returns false
     * for null or other types.
     */
    fun isAddressIncompleteOrMissing(address: AddressModel): Boolean = when (address) {
        is PersonAddress.ExtendedPerson -> !address.isComplete()
        is CompanyAddress.Extended -> !address.isComplete()
        else -> true
    }

    fun isAddressIncomplete(address: AddressModel?): Boolean = when (address) {
        is PersonAddress.ExtendedPerson -> !address.isComplete()
        is CompanyAddress.Extended -> !address.isComplete()
        else -> false
    }

    /**
     * For persons, isCompleteWithoutFlat is used, so a missing flat alone does not require
     * verification.
     */
    fun needsAddressVerification(address: AddressModel): Boolean = when (address) {
        is PersonAddress.ExtendedPerson -> !address.isCompleteWithoutFlat()
        is CompanyAddress.Extended -> !address.isComplete()
        else -> true
    }

    fun isAddressVerificationPending(address: AddressModel?): Boolean = when (address) {
        is PersonAddress.ExtendedPerson -> !(address.isCompleteWithoutFlat())
        is CompanyAddress.Extended -> !address.isComplete()
        else -> false
    }

    /**
     * Example: for LEASING_VWFS the first applicant is null, so the residence check is skipped and
     * only the correspondence address decides, because the list has two entries.
     */
    fun isAddressRequired(model: OfferViewModel): Boolean {
        val persons = getApplicantTypes(model)
        if (persons.isEmpty()) return false
        val ownerAddressModel = model.ownerAddressState.value ?: return true

        val isResidenceRequired = persons.firstOrNull() != null && ownerAddressModel.residence.let {
            it == null || isAddressIncompleteOrMissing(it)
        }

        val isCorrespondenceRequired = persons.size == 2 && ownerAddressModel.correspondence.let {
            it == null || isAddressIncompleteOrMissing(it)
        }
        return isResidenceRequired || isCorrespondenceRequired
    }

    /**
     * A null contact counts as empty. A missing address is accepted, but a present one must be
     * confirmed, and the phone and the nested contact's email must both be non-empty.
     */
    fun isEmptyEntry(contact: BuyOfferModel.BuyContact?): Boolean = contact?.run {
        val isAddressValid = address?.let { isAddressConfirmed(it) } ?: true
        val areContactFieldsFilled = phoneNumber.isNotEmpty() && this.contact.email.isNotEmpty()
        !areContactFieldsFilled || !isAddressValid
    } ?: true

    /**
     * Example: CREDIT with SOLE_PROPRIETORSHIP gives [NATURYSTA]. LEASING with SOLE_PROPRIETORSHIP
     * gives [COMPANY, COMPANY], since leasing maps only NATURAL_PERSON to NATURYSTA. Missing ids
     * or other products give an empty list.
     */
    fun getApplicantTypes(model: OfferViewModel): List<PersonType?> {
        val clientTypeCode = model.financingState.value?.clientType?.first
        val productTypeId = model.financingState.value?.financingType?.first
        return if (clientTypeCode != null && productTypeId != null) {
            val clientType = CustomerType.fromCode(clientTypeCode)
            val productType = ProductType.fromId(productTypeId)
            when (productType) {
                ProductType.PROPERTY, ProductType.CREDIT, ProductType.CREDIT_VWFS -> listOf(
                    when (clientType) {
                        CustomerType.NATURAL_PERSON, CustomerType.SOLE_PROPRIETORSHIP -> PersonType.NATURYSTA
                        else -> PersonType.COMPANY
                    }
                )

                ProductType.LEASING, ProductType.LEASING_VWFS -> {
                    val first =
                        if (productType == ProductType.LEASING) PersonType.COMPANY else null

                    val second = when (clientType) {
                        CustomerType.NATURAL_PERSON -> PersonType.NATURYSTA
                        else -> PersonType.COMPANY
                    }

                    listOf(
                        first,
                        second
                    )
                }

                else -> emptyList()
            }
        } else emptyList()
    }
}

/*
 * Ties each customer type's integer code to three string resource ids held as firstCode,
 * secondCode and thirdCode; fromCode finds the type by code alone and returns
 * UNKNOWN_CUSTOMER_TYPE for unmatched values such as 6, and the enum implements Serializable so it
 * can be passed where a Serializable is required.
 */
package app.model

import resources.R
import java.io.Serializable

enum class CustomerType(val code: Int,
                        val firstCode: Int,
                        val secondCode: Int,
                        val thirdCode: Int) : Serializable {
    /**
     * The fallback type holds 0 in all three text fields instead of a string resource id, so it
     * has no text to show.
     */
    UNKNOWN_CUSTOMER_TYPE(0, 0, 0, 0),
    NATURAL_PERSON(1, R.string.natural_person_first, R.string.natural_person_first, R.string.natural_person_third),
    SOLE_PROPRIETORSHIP(2, R.string.sole_proprietorship_first, R.string.sole_proprietorship_second, R.string.sole_proprietorship_third), //jednoosobowa działalność gospodarcza
    ZOO_OR_SA_OR_PUBLIC_ORGANIZATIONS(3, R.string.company_first, R.string.company_second, R.string.legal_entity_third),
    CIVIL_PARTNERSHIPS(4, R.string.civil_partnership_first, R.string.civil_partnership_first, R.string.legal_entity_third), //spółki cywilne
    PARTNER_LIMITED_PARTNERSHIPS(5, R.string.partnership_first, R.string.partnership_second, R.string.legal_entity_third); //spółki partnerskie , komanditowe lub koancytowo-akcyjne

    companion object {
        fun fromCode(code: Int): CustomerType {
            for (status in values()) {
                if (status.code == code)
                    return status
            }
            return UNKNOWN_CUSTOMER_TYPE
        }
    }
}

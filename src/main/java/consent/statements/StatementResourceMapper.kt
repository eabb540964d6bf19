/*
 * Maps each consent type to the resource id of its statement text, so every type in a
 * ConsentStatement's types list can be shown separately.
 */
package consent.statements

import app.consent.ConsentType
import app.resources2.ResourceIds4

object StatementResourceMapper {
    /**
     * Any ConsentType not listed falls to -1, so a caller that loads a resource from the result
     * has to treat -1 as having no text.
     */
    fun getStatementResId(type: ConsentType): Int = when (type) {
        ConsentType.INMOBI_PROCESS_PERSONAL_DATA_IN_MARKETING_TRANSACTION -> ResourceIds4.consent_process_personal_data_in_marketing_transaction
        ConsentType.INMOBI_SUBMIT_OFFERS_ELECTRONICALLY -> ResourceIds4.consent_submit_offers_electronically
        ConsentType.INMOBI_SUBMIT_OFFERS_BY_PHONE -> ResourceIds4.consent_submit_offers_by_phone
        // INMOBI_COMMITMENT and INMOBI_COMMITMENT_PROCESS_PRIVATE_DATA have texts here but appear
        // in no ConsentStatement entry.
        ConsentType.INMOBI_COMMITMENT -> ResourceIds4.consent_commitment
        ConsentType.INMOBI_REGULATIONS -> ResourceIds4.consent_regulations
        ConsentType.INMOBI_PRIVATE_POLICY -> ResourceIds4.consent_private_policy
        ConsentType.INMOBI_COMMITMENT_PROCESS_PRIVATE_DATA -> ResourceIds4.consent_commitment_process_private_data
        ConsentType.INMOBI_SHARE_PERSONAL_DATA_WITH_VW_COMPANIES -> ResourceIds4.consent_share_personal_data_with_group_companies
        ConsentType.INMOBI_VW_COMPANIES_SUBMIT_OFFERS_ELECTRONICALLY -> ResourceIds4.consent_group_companies_submit_offers_electronically
        ConsentType.INMOBI_VW_COMPANIES_SUBMIT_OFFERS_BY_PHONE -> ResourceIds4.consent_group_companies_submit_offers_by_phone
        else -> -1
    }
}

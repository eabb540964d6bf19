/*
 * Groups consent types into statements, each pairing an Int code with one or more ConsentType
 * values. Four entries hold a single type with code 0. Two entries bundle an electronic and a
 * phone consent under a ResourceIds4 code.
 */
package consent.statements

import app.consent.ConsentType
import app.resources2.ResourceIds4

enum class ConsentStatement(val code: Int, val types: List<ConsentType>) {
    STATEMENT_1(
        code = 0,
        types = listOf(ConsentType.INMOBI_PROCESS_PERSONAL_DATA_IN_MARKETING_TRANSACTION)
    ),
    /**
     * This entry's code is a resource id instead of 0, so one shared text covers both offer
     * channels.
     */
    STATEMENT_2(
        code = ResourceIds4.consent_submit_offers,
        types = listOf(
            ConsentType.INMOBI_SUBMIT_OFFERS_ELECTRONICALLY,
            ConsentType.INMOBI_SUBMIT_OFFERS_BY_PHONE
        )
    ),

    STATEMENT_5(
        code = 0,
        types = listOf(ConsentType.INMOBI_REGULATIONS)
    ),
    STATEMENT_7(
        code = 0,
        types = listOf(ConsentType.INMOBI_SHARE_PERSONAL_DATA_WITH_VW_COMPANIES)
    ),
    STATEMENT_8(
        code = ResourceIds4.consent_group_companies_submit_offers,
        types = listOf(
            ConsentType.INMOBI_VW_COMPANIES_SUBMIT_OFFERS_ELECTRONICALLY,
            ConsentType.INMOBI_VW_COMPANIES_SUBMIT_OFFERS_BY_PHONE
        )
    ),
    STATEMENT_10(
        code = 0,
        types = listOf(ConsentType.INMOBI_PRIVATE_POLICY)
    )

}

/*
 * Maps integer consent codes to named constants, falling back to UNKNOWN for any code that is not
 * listed.
 */
package app.consent;

public enum ConsentType {

    INMOBI_REGULATIONS(21209),
    INMOBI_PRIVATE_POLICY(21210),
    INMOBI_COMMITMENT_PROCESS_PRIVATE_DATA(21211),
    INMOBI_COMMITMENT(21205),
    INMOBI_PROCESS_PERSONAL_DATA_IN_MARKETING_TRANSACTION(19470),
    INMOBI_SUBMIT_OFFERS_ELECTRONICALLY(19889),
    INMOBI_SUBMIT_OFFERS_BY_PHONE(19890),
    INMOBI_SHARE_PERSONAL_DATA_WITH_VW_COMPANIES(20863),
    INMOBI_VW_COMPANIES_SUBMIT_OFFERS_ELECTRONICALLY(20865),
    INMOBI_VW_COMPANIES_SUBMIT_OFFERS_BY_PHONE(20864),
    UNKNOWN(-666);

    /**
     * Codes must stay unique, because fromCode returns the first constant in declaration order
     * whose code matches.
     */
    private final int code;

    ConsentType(int code) {
        this.code = code;
    }

    /**
     * Linear scan over values(). For example, fromCode(19470) yields the constant declared with
     * 19470, while fromCode(0) matches nothing and returns UNKNOWN. The code -666 matches UNKNOWN
     * directly.
     */
    public static ConsentType fromCode(int code){
        for (ConsentType ct: ConsentType.values()) {
            if(ct.getCode() == code)
                return ct;
        }
        return UNKNOWN;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Lists insurance risk variants, each tied to an integer code, and turns a raw code back into its
 * constant.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

enum class RiskVariant(val value: Int) {
    UNKNOWN_RISK_VARIANT(0),
    RISK_VARIANT_OC(1),
    RISK_VARIANT_AC(2),
    RISK_VARIANT_NNW(3),
    RISK_VARIANT_ASSISTANCE(4),
    RISK_VARIANT_ASSISTANCE_BASIC(5),
    RISK_VARIANT_ASSISTANCE_EXTENDED(6);

    companion object {
        /**
         * A code that no constant carries, such as 7, gives UNKNOWN_RISK_VARIANT instead of
         * throwing, so callers never get null.
         */
        operator fun invoke(value: Int): RiskVariant {
            return RiskVariant.values().firstOrNull { it.value == value } ?: RiskVariant.UNKNOWN_RISK_VARIANT
        }
    }
}

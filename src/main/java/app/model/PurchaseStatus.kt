/*
 * Maps a code to the state of a purchase; fromCode checks codes 0 to 7 in entry order and returns
 * UNKNOWN_PURCHASE_STATUS for any other value.
 */
package app.model

enum class PurchaseStatus(val code: Int) {
    UNKNOWN_PURCHASE_STATUS(0),
    PAYMENT_REQUIRED(1),
    PAYMENT_FAILED(2),
    PAYMENT_SUCCESS(3),
    AGREEMENTS_REQUIRED(4),
    PAYMENT_PENDING(5),
    OFFER_REQUIRED(6),
    RECALCULATION_NEEDED(7);

    companion object {
        fun fromCode(code: Int): PurchaseStatus {
            for (status in values()) {
                if (status.code == code)
                    return status
            }
            return UNKNOWN_PURCHASE_STATUS
        }
    }
}

/*
 * Pairs each offer status code with a string resource for its text; fromCode falls back to
 * UNKNOWN_OFFER_STATUS, whose resId still points at offer_status_unknown, so an unmatched code
 * such as 7 still yields a status with a string resource to show.
 */
package app.model

import resources.R

enum class OfferStatus(val code: Int, val resId: Int) {
    UNKNOWN_OFFER_STATUS(0, R.string.offer_status_unknown),
    CAN_PREPARE(1, R.string.offer_status_can_prepare),
    PREPARING(2, R.string.offer_status_preparing),
    PREPARED(3, R.string.offer_status_prepared),
    TO_EARLY(4, R.string.offer_status_too_early),
    OFFER_NOT_AVAILABLE(5, R.string.offer_status_not_available),
    PREPARING_FAILED(6, R.string.offer_status_preparing_failed);

    companion object {
        fun fromCode(code: Int): OfferStatus {
            for (status in values()) {
                if (status.code == code)
                    return status
            }
            return UNKNOWN_OFFER_STATUS
        }
    }
}

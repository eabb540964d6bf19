/*
 * Pairs each policy status code with a string resource for its text; for an unmatched code such as
 * 5, fromCode returns UNKNOWN_POLICY_STATUS, which still carries policy_status_unknown as its
 * resId.
 */
package app.model

import resources.R

enum class PolicyStatus(val code: Int, val resId: Int) {
    UNKNOWN_POLICY_STATUS(0, R.string.policy_status_unknown),
    POLICY_OK(1, R.string.policy_status_ok),
    POLICY_EXPIRED(2, R.string.policy_status_expired),
    POLICY_NOT_EXISTS(3, R.string.policy_status_not_exists),
    POLICY_NOT_CHANGEABLE(4, R.string.policy_status_not_changeable);

    companion object {
        fun fromCode(code: Int): PolicyStatus {
            for (status in values()) {
                if (status.code == code)
                    return status
            }
            return UNKNOWN_POLICY_STATUS
        }
    }
}

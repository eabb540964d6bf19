/*
 * Gives each onboarding step a fixed integer code, and fromCode turns a code back into its step.
 */
package onboarding

enum class OnboardingStep(val code : Int) {
    UNKNOWN(-1),
    WELCOME(0),
    STATEMENT(1),

    ADD_VEHICLE_SCAN(2),
    ADD_VEHICLE_MANUALLY(3),
    VERIFICATION_CODE(4),

    HOME(5),
    VEHICLE(6),
    PROFILE(7),
    SETTINGS(8),
    SUBSCRIPTION_EXPIRED(9),

    SCAN_FAILED(10),

    APP_STORE(11),

    ACTIVATION_DONE(12);

    companion object {
        /**
         * Scans all values in order; a code matching no entry, such as 42, yields UNKNOWN instead
         * of throwing.
         */
        fun fromCode(code: Int): OnboardingStep {
            for (current in values()) {
                if (current.code == code)
                    return current
            }
            return UNKNOWN
        }
    }
}

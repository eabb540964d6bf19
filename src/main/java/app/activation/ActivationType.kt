/*
 * Activation kinds; AppActivation maps each known role string here and any other role to UNKNOWN.
 */
package app.activation

enum class ActivationType {
    UNKNOWN,
    DEMO,
    INMOBI_1,
    INMOBI_2
}

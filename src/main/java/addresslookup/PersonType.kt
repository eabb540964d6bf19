/*
 * Two person kinds as an enum: NATURYSTA and COMPANY.
 */
package addresslookup

enum class PersonType {
    NATURYSTA, COMPANY
}

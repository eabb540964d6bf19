/*
 * Lists the kinds a ShortcutItem can carry as its type.
 */
package app.search

enum class ShortcutType {
    PETROL_STATION,
    CHARGE_STATION,
    VOLKSWAGEN
}

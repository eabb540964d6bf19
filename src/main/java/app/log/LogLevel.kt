/*
 * Levels ordered from most to least verbose; Logger relies on this declaration order.
 */
package app.log

enum class LogLevel {
    DEBUG,
    INFO,
    ERROR,
    NONE
}

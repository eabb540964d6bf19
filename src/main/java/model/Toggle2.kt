/*
 * Holds a single enabled flag that cannot change and defaults to false.
 */
package model

class Toggle2(
    val enabled: Boolean = false
)

/*
 * Carries the overview on/off flag posted by setOverviewEnabled.
 */
package app.navi.state

class ToggleEvent(private val enabled: Boolean)

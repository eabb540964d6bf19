/*
 * Carries the speed limit posted on EventBus2; -666 marks an unknown limit.
 */
package navigation.speedlimit

data class SpeedLimitEvent(
    val speedLimit: Int
)

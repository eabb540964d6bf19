package app.maps.model

/**
 * Posted (sticky) when an Android Auto session starts or ends; while enabled, the car's day/night
 * mode is followed.
 */
class AutoDayNightEvent(val enabled: Boolean) {
    val isActive: Boolean
        get() = enabled
}

/*
 * Contract through which an implementer receives level, speed and tilt settings.
 */
package app.display

interface UnitSettingsListener {
    fun setLevel(level: Int)
    fun setSpeed(speed: Int)
    fun setUnitTilt(tilt: Boolean)
}

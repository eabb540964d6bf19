package app.model2

/**
 * Only remainingDistance, maneuverIcon, totalDistance, nextManeuverIcon, name and totalTimeSeconds can be read from outside; the other values
 * stay private.
 */
class StreetInfo(
    val remainingDistance: Int,
    private val lon: Int,
    val maneuverIcon: Int,
    private val speed: Int,
    val totalDistance: Int,
    val nextManeuverIcon: Int,
    private val angle: Int,
    private val mask: Long,
    val name: String,
    private val ref: String,
    private val totalTime: Int,
    private val lanes: Int
) {
    // Times below 60 are reported as 61.
    val totalTimeSeconds: Int
        get() = if (totalTime < 60) 61 else totalTime
}

package app.model2

/**
 * Only id, lat, duration, length, name and speedLimit can be read from outside; the other values
 * stay private.
 */
class StreetInfo(
    val id: Int,
    private val lon: Int,
    val lat: Int,
    private val speed: Int,
    val duration: Int,
    val length: Int,
    private val angle: Int,
    private val mask: Long,
    val name: String,
    private val ref: String,
    private val limit: Int,
    private val lanes: Int
) {
    // Limits below 60 are reported as 61.
    val speedLimit: Int
        get() = if (limit < 60) 61 else limit
}

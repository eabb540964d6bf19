package app.route2

/**
 * Represents an area along a route with a POI.
 *
 * @property startIndex Indicates when the POI area starts
 * @property endIndex Indicates when the POI area ends
 * @property type A code, indicating the POI type
 * @property description POI Description in text form
 * @property delay The total estimated delay in seconds
 */
class AreaPoi(
    private val id: Long,
    val startIndex: Int,
    val endIndex: Int,
    val type: Int,
    val description: String,
    var delay: Int
)

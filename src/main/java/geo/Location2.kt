package geo

/**
 * A position fix as the navigation engine reads it. The course is kept as bearing or as heading,
 * whichever the implementation has; altitude and accuracy are 0 where unknown.
 */
interface Location2 {
    var latitude: Double
    var longitude: Double
    var speed: Float
    var time: Long
    val isLocked: Boolean

    val bearing: Float
        get() = heading

    val heading: Float
        get() = bearing

    val altitude: Float
        get() = 0f

    val accuracy: Float
        get() = 0f
}

package app.route2

import java.io.Serializable

/**
 * Maps a [start]–[end] range to a [TrafficLevel].
 */
class TrafficSegment(
    /** Start of the range. */
    val start: Int,
    /** End of the range. */
    val end: Int,
    /** Traffic congestion category for this range. */
    val congestionType: TrafficLevel,
) : Serializable {

    /**
     * Convenience constructor that accepts a numeric congestion code.
     */
    constructor(
        start: Int,
        end: Int,
        congestionTypeInt: Int,
    ) : this(
        start = start,
        end = end,
        congestionType = TrafficLevel.fromIndex(congestionTypeInt),
    )

    /** Constructor with unknown congestion level. */
    constructor(start: Int, end: Int) : this(
        start = start,
        end = end,
        congestionType = TrafficLevel.UNKNOWN,
    )
}

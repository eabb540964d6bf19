package navigation2

class NaviOptions {
    /**
     * Distance threshold under which a point is considered stationary.
     */
    val distanceThreshold = 4

    /**
     * Number of successive stationary points required to confirm arrival.
     */
    val countThreshold = 4

    /**
     * Do not check again if progress is high
     */
    val progressLimit = 70
}

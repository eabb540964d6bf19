package model2

interface TrackData {
    /**
     * Collections, indices, payload and rating may be null; distance, duration and timestamp never
     * are.
     */
    fun getSegments(): List<TrackSummary?>?

    fun getItems(): MutableList<ItemInfo?>?

    fun getRoutes(): MutableList<RouteInfo?>?

    fun getPoints(): MutableList<PointInfo?>?

    fun getIndices(): IntArray?

    fun getPayload(): ByteArray?

    fun getDistance(): Float

    fun getDuration(): Float

    fun getTimestamp(): Long

    fun getRating(): Float?
}

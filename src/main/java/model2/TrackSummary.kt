package model2

interface TrackSummary {
    fun getId(): Int

    /**
     * The items list and its entries may be null; id, distance, duration and count may not.
     */
    fun getItems(): MutableList<TrackSample?>?

    fun getStats(): TripStats?

    fun getDistance(): Float

    fun getDuration(): Float

    fun getCount(): Int

    fun getLabel(): String?

    fun getName(): String?
}

package navigation2

/**
 * Told when the arrival detector decides the destination is reached.
 */
interface ArrivalListener {
    fun onArrival()
}

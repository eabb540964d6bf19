package model2

interface IntervalList {
    /**
     * The list, each entry and both pair members may all be null.
     */
    fun getIntervals(): List<Pair<Int?, Boolean?>?>?
}

package lane.guidance

import model2.IntervalList

/**
 * Turns each interval's first value into a Direction; the first interval flagged by its second
 * value supplies validDirection, and if none is flagged it is UNKNOWN.
 */
fun IntervalList.toLane(): Lane =
	Lane(intervals.map { Direction.fromCode(it.first) }, intervals.find { it.second }?.first?.let { Direction.fromCode(it) } ?: Direction.UNKNOWN)

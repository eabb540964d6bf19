/*
 * Holds a lane's marked directions and its highlighted one; toString leaves out the highlight when
 * it is UNKNOWN.
 */
package lane.guidance

class Lane(val directions: List<Direction>, val validDirection: Direction) {
	override fun toString() = buildString {
		append("Lane(")
		append(directions)
		(validDirection.takeIf { it != Direction.UNKNOWN })?.let {
			append(", valid=[$it]")
		}
		append(')')
	}
}

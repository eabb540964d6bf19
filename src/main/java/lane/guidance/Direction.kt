/*
 * Enumerates lane directions, each with an integer code and a short label that toString prints.
 */
package lane.guidance

enum class Direction(val code: Int, private val label: String) {
	UNKNOWN(-1, "?"),
	LEFT_DIR(0, "↰"),
	SLIGHT_LEFT_DIR(1, "↖"),
	SHARP_LEFT_DIR(2, "SHARP_LEFT"),
	THROUGH_DIR(3, "↑"),
	RIGHT_DIR(4, "↱"),
	SLIGHT_RIGHT_DIR(5, "↗"),
	SHARP_RIGHT_DIR(6, "SHARP_RIGHT"),
	REVERSE_DIR(7, "↶"),
	MERGE_TO_LEFT_DIR(8, "⇖"),
	MERGE_TO_RIGHT_DIR(9, "⇗"),
	NONE_DIR(10, "•"),
	;
	
	override fun toString(): String = label
	
	companion object {
		
		/**
		 * Searches the entries in order; a code no entry carries, such as 11 or -2, gives UNKNOWN.
		 */
		fun fromCode(code: Int): Direction = entries.find { it.code == code } ?: UNKNOWN
		
	}
}

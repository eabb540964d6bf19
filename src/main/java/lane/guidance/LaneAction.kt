/*
 * Classifies a lane, by its set of marked directions, into one of a fixed list of arrow layouts,
 * which may be bound to the one highlighted direction. Base entries carry a direction list. Each
 * valid variant reuses its base's list and is reached only through that base's makeValid.
 * findLaneAction normalizes a Lane, matches it against the base entries in declaration order, and
 * then upgrades the match to a valid variant when the highlighted direction is in its list.
 */
package lane.guidance

import app.geo2.haveSameElements
import navigation2.NavigationDispatchConfig

/**
 * Declaration order matters: findLaneAction takes the first base entry that matches, so reordering
 * the entries can change its results.
 */
enum class LaneAction {
	UNKNOWN(emptyList()),
	STRAIGHT(listOf(Direction.THROUGH_DIR)) {
		override fun makeValid(validDir: Direction): LaneAction = when (validDir) {
			Direction.THROUGH_DIR -> STRAIGHT_VALID
			else -> super.makeValid(validDir)
		}
	},
	/**
	 * A valid variant must be declared after its base, because its constructor reads
	 * base.directions and the entries are created in declaration order.
	 */
	STRAIGHT_VALID(STRAIGHT),
	LEFT(listOf(Direction.LEFT_DIR)) {
		override fun makeValid(validDir: Direction): LaneAction = when (validDir) {
			Direction.LEFT_DIR -> LEFT_VALID
			else -> super.makeValid(validDir)
		}
	},
	LEFT_VALID(LEFT),
	RIGHT(listOf(Direction.RIGHT_DIR)) {
		override fun makeValid(validDir: Direction): LaneAction = when (validDir) {
			Direction.RIGHT_DIR -> RIGHT_VALID
			else -> super.makeValid(validDir)
		}
	},
	RIGHT_VALID(RIGHT),
	SLIGHT_LEFT(listOf(Direction.SLIGHT_LEFT_DIR)) {
		override fun makeValid(validDir: Direction): LaneAction = when (validDir) {
			Direction.SLIGHT_LEFT_DIR -> SLIGHT_LEFT_VALID
			else -> super.makeValid(validDir)
		}
	},
	SLIGHT_LEFT_VALID(SLIGHT_LEFT),
	SLIGHT_RIGHT(listOf(Direction.SLIGHT_RIGHT_DIR)) {
		override fun makeValid(validDir: Direction): LaneAction = when (validDir) {
			Direction.SLIGHT_RIGHT_DIR -> SLIGHT_RIGHT_VALID
			else -> super.makeValid(validDir)
		}
	},
	SLIGHT_RIGHT_VALID(SLIGHT_RIGHT),
	MERGE_TO_LEFT(listOf(Direction.MERGE_TO_LEFT_DIR)) {
		override fun makeValid(validDir: Direction): LaneAction = when (validDir) {
			Direction.MERGE_TO_LEFT_DIR -> MERGE_TO_LEFT_VALID
			else -> super.makeValid(validDir)
		}
	},
	MERGE_TO_LEFT_VALID(MERGE_TO_LEFT),
	MERGE_TO_RIGHT(listOf(Direction.MERGE_TO_RIGHT_DIR)) {
		override fun makeValid(validDir: Direction): LaneAction = when (validDir) {
			Direction.MERGE_TO_RIGHT_DIR -> MERGE_TO_RIGHT_VALID
			else -> super.makeValid(validDir)
		}
	},
	MERGE_TO_RIGHT_VALID(MERGE_TO_RIGHT),
	U_TURN(listOf(Direction.REVERSE_DIR)) {
		override fun makeValid(validDir: Direction): LaneAction = when (validDir) {
			Direction.REVERSE_DIR -> U_TURN_VALID
			else -> super.makeValid(validDir)
		}
	},
	U_TURN_VALID(U_TURN),
	STRAIGHT_LEFT(listOf(Direction.THROUGH_DIR, Direction.LEFT_DIR)) {
		override fun makeValid(validDir: Direction): LaneAction = when (validDir) {
			Direction.LEFT_DIR -> STRAIGHT_LEFT_VALID_LEFT
			Direction.THROUGH_DIR -> STRAIGHT_LEFT_VALID_STRAIGHT
			else -> super.makeValid(validDir)
		}
	},
	STRAIGHT_LEFT_VALID_STRAIGHT(STRAIGHT_LEFT),
	STRAIGHT_LEFT_VALID_LEFT(STRAIGHT_LEFT),
	STRAIGHT_RIGHT(listOf(Direction.THROUGH_DIR, Direction.RIGHT_DIR)) {
		override fun makeValid(validDir: Direction): LaneAction = when (validDir) {
			Direction.RIGHT_DIR -> STRAIGHT_RIGHT_VALID_RIGHT
			Direction.THROUGH_DIR -> STRAIGHT_RIGHT_VALID_STRAIGHT
			else -> super.makeValid(validDir)
		}
	},
	STRAIGHT_RIGHT_VALID_STRAIGHT(STRAIGHT_RIGHT),
	STRAIGHT_RIGHT_VALID_RIGHT(STRAIGHT_RIGHT),
	LEFT_RIGHT(listOf(Direction.LEFT_DIR, Direction.RIGHT_DIR)) {
		override fun makeValid(validDir: Direction): LaneAction = when (validDir) {
			Direction.LEFT_DIR -> LEFT_RIGHT_VALID_LEFT
			Direction.RIGHT_DIR -> LEFT_RIGHT_VALID_RIGHT
			else -> super.makeValid(validDir)
		}
	},
	LEFT_RIGHT_VALID_LEFT(LEFT_RIGHT),
	LEFT_RIGHT_VALID_RIGHT(LEFT_RIGHT),
	STRAIGHT_LEFT_RIGHT(listOf(Direction.THROUGH_DIR, Direction.LEFT_DIR, Direction.RIGHT_DIR)) {
		override fun makeValid(validDir: Direction): LaneAction = when (validDir) {
			Direction.LEFT_DIR -> STRAIGHT_LEFT_RIGHT_VALID_LEFT
			Direction.RIGHT_DIR -> STRAIGHT_LEFT_RIGHT_VALID_RIGHT
			Direction.THROUGH_DIR -> STRAIGHT_LEFT_RIGHT_VALID_STRAIGHT
			else -> super.makeValid(validDir)
		}
	},
	STRAIGHT_LEFT_RIGHT_VALID_STRAIGHT(STRAIGHT_LEFT_RIGHT),
	STRAIGHT_LEFT_RIGHT_VALID_LEFT(STRAIGHT_LEFT_RIGHT),
	STRAIGHT_LEFT_RIGHT_VALID_RIGHT(STRAIGHT_LEFT_RIGHT),
	STRAIGHT_SLIGHT_LEFT(listOf(Direction.THROUGH_DIR, Direction.SLIGHT_LEFT_DIR)) {
		override fun makeValid(validDir: Direction): LaneAction = when (validDir) {
			Direction.SLIGHT_LEFT_DIR -> STRAIGHT_SLIGHT_LEFT_VALID_SLIGHT_LEFT
			Direction.THROUGH_DIR -> STRAIGHT_SLIGHT_LEFT_VALID_STRAIGHT
			else -> super.makeValid(validDir)
		}
	},
	STRAIGHT_SLIGHT_LEFT_VALID_STRAIGHT(STRAIGHT_SLIGHT_LEFT),
	STRAIGHT_SLIGHT_LEFT_VALID_SLIGHT_LEFT(STRAIGHT_SLIGHT_LEFT),
	STRAIGHT_SLIGHT_RIGHT(listOf(Direction.THROUGH_DIR, Direction.SLIGHT_RIGHT_DIR)) {
		override fun makeValid(validDir: Direction): LaneAction = when (validDir) {
			Direction.SLIGHT_RIGHT_DIR -> STRAIGHT_SLIGHT_RIGHT_VALID_SLIGHT_RIGHT
			Direction.THROUGH_DIR -> STRAIGHT_SLIGHT_RIGHT_VALID_STRAIGHT
			else -> super.makeValid(validDir)
		}
	},
	STRAIGHT_SLIGHT_RIGHT_VALID_STRAIGHT(STRAIGHT_SLIGHT_RIGHT),
	STRAIGHT_SLIGHT_RIGHT_VALID_SLIGHT_RIGHT(STRAIGHT_SLIGHT_RIGHT),
	;
	
	val directions: List<Direction>
	/**
	 * True only for entries built from a base entry; baseActions uses it to keep valid variants
	 * out of matching.
	 */
	val isValid: Boolean
	
	constructor(directions: List<Direction>) {
		this.directions = directions
		isValid = false
	}
	
	// A valid variant shares the directions of its base entry.
	constructor(base: LaneAction) {
		directions = base.directions
		isValid = true
	}
	
	/**
	 * This default covers UNKNOWN, every valid variant, and any direction a base override does not
	 * handle; it throws instead of returning, e.g. STRAIGHT.makeValid(LEFT_DIR) fails with
	 * "STRAIGHT cannot be made valid with ↰".
	 */
	open fun makeValid(validDir: Direction): LaneAction {
		throw UnsupportedOperationException(
			if (isValid) "$name is already valid"
			else "$name cannot be made valid with $validDir"
		)
	}
	
	companion object {
		// Entries that are not yet bound to a valid direction.
		private val baseActions = values().filter { !it.isValid }
		
		/**
		 * Maps directions that have no entry of their own onto close ones, so a sharp left matches
		 * LEFT and a NONE_DIR lane matches STRAIGHT.
		 */
		private fun normalizeDirection(direction: Direction): Direction = when (direction) {
			Direction.NONE_DIR -> Direction.THROUGH_DIR
			Direction.SHARP_LEFT_DIR -> Direction.LEFT_DIR
			Direction.SHARP_RIGHT_DIR -> Direction.RIGHT_DIR
			else -> direction
		}
		
		/**
		 * Never throws from makeValid, since it is called only with a direction already in the
		 * matched entry's list; it throws IllegalStateException only when nothing matches and
		 * NavigationDispatchConfig.enabled is set.
		 */
		fun findLaneAction(lane: Lane): LaneAction {
			// Example: [THROUGH_DIR, SHARP_LEFT_DIR, NONE_DIR] becomes [THROUGH_DIR, LEFT_DIR,
			// THROUGH_DIR], and distinct gives [THROUGH_DIR, LEFT_DIR], which is the list of
			// STRAIGHT_LEFT.
			val nDirs = lane.directions.map { normalizeDirection(it) }.distinct()
			val nValid = normalizeDirection(lane.validDirection)
			
			when (nValid) {
				// A highlighted reverse arrow decides the result outright, and the lane's other
				// directions are not consulted.
				Direction.REVERSE_DIR -> return U_TURN_VALID
				else -> {}
			}
			
			// Only unbound entries are searched, so the result at this point is never a valid
			// variant.
			var guides: LaneAction? = baseActions.firstOrNull { g -> g.directions.haveSameElements(nDirs) }
			
			// Retry while ignoring U-turn markings.
			guides = guides ?: baseActions.firstOrNull { g ->
				g.directions.haveSameElements(nDirs.filter { it != Direction.REVERSE_DIR })
			}
			
			// Example: a STRAIGHT_RIGHT match with valid RIGHT_DIR becomes
			// STRAIGHT_RIGHT_VALID_RIGHT; an UNKNOWN valid direction is in no list, so the base
			// entry is returned unchanged.
			guides = guides?.let { g ->
				if (nValid in g.directions) g.makeValid(nValid)
				else g
			}
			
			return guides ?: run {
				// Without the flag, an unmatched lane such as [LEFT_DIR, SLIGHT_RIGHT_DIR]
				// resolves to UNKNOWN without an error.
				if (NavigationDispatchConfig.enabled) {
					throw IllegalStateException("Could not determine GuideLane for $lane")
				}
				UNKNOWN
			}
		}
	}
}

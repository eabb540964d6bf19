package app.geo2

import app.route2.ManeuverType

/**
 * Maps a route term id + direction id to a ManeuverType.
 *
 * Term id categories:
 * - 0: basic turn
 * - 1: departure
 * - 2: arrive
 * - 3: continue, no maneuver needed
 * - 4: roundabout
 * - 5: departure
 * - 6: roundabout departure
 *
 * Direction IDs:
 *   Roundabout (4): 1=u-turn, 2,4,5=right, 3=straight, 6,7,8=left
 *   Departure (1,5): 1=go back, 2,4,5=right, 3=straight, 6,7,8=left
 *   Basic turns (0): 1=u-turn, 2=sharp right, 3=straight, 4=right, 5=slight right, 6=slight left, 7=left, 8=sharp left
 */
object TurnMapper {

    /**
     * Maps a route term id category and direction id to a ManeuverType.
     *
     * @param termId The term id category (0-6)
     * @param directionId The direction id (1-8)
     * @return The corresponding ManeuverType
     */
    fun mapTurnType(termId: Int, directionId: Int): ManeuverType {
        // termIds 2, 3 and 6 ignore directionId, and 1 and 5 share one table. Any other termId
        // maps to NONE_CONT.
        return when (termId) {
            2 -> ManeuverType.ARRIVE

            3 -> ManeuverType.NONE_CONT  // continue, no maneuver

            4 -> roundaboutTurn(directionId)
            6 -> ManeuverType.ROUNDABOUT_DEPART
            1 -> departureTurn(directionId)
            5 -> departureTurn(directionId)
            0 -> basicTurn(directionId)
            else -> ManeuverType.NONE_CONT  // unknown term — continue straight
        }
    }

    private fun basicTurn(directionId: Int): ManeuverType {
        return when (directionId) {
            1 -> ManeuverType.TURN_BACK
            2 -> ManeuverType.TURN_SHARPLY_RIGHT
            3 -> ManeuverType.STRAIGHT
            4 -> ManeuverType.TURN_RIGHT
            5 -> ManeuverType.TURN_SLIGHTLY_RIGHT
            6 -> ManeuverType.TURN_SLIGHTLY_LEFT
            7 -> ManeuverType.TURN_LEFT
            8 -> ManeuverType.TURN_SHARPLY_LEFT
            else -> ManeuverType.NONE_CONT
        }
    }

    private fun roundaboutTurn(directionId: Int): ManeuverType {
        return when (directionId) {
            // Unknown direction ids fall back to ROUNDABOUT_STRAIGHT here, while the other tables
            // return NONE_CONT. Directions 2, 4 and 5 collapse to one right exit, and 6, 7 and 8
            // to one left exit.
            1 -> ManeuverType.ROUNDABOUT_UTURN
            2, 4, 5 -> ManeuverType.ROUNDABOUT_RIGHT
            3 -> ManeuverType.ROUNDABOUT_STRAIGHT
            6, 7, 8 -> ManeuverType.ROUNDABOUT_LEFT
            else -> ManeuverType.ROUNDABOUT_STRAIGHT
        }
    }

    // Term ids 1 and 5 share the same direction id mapping
    private fun departureTurn(directionId: Int): ManeuverType {
        return when (directionId) {
            // Directions 1 and 3 give plain turn types, not departure types.
            1 -> ManeuverType.TURN_BACK
            2, 4, 5 -> ManeuverType.DEPART_RIGHT
            3 -> ManeuverType.STRAIGHT
            6, 7, 8 -> ManeuverType.DEPART_LEFT
            else -> ManeuverType.NONE_CONT
        }
    }
}

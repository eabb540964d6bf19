/*
 * Maneuver kinds. isRoundabout is true only for ROUNDABOUT_LEFT, ROUNDABOUT_STRAIGHT,
 * ROUNDABOUT_RIGHT and ROUNDABOUT_UTURN, so ROUNDABOUT_DEPART does not count as a roundabout.
 */
package app.route2

enum class ManeuverType {
    STRAIGHT,
    TURN_LEFT,
    TURN_RIGHT,
    TURN_SLIGHTLY_RIGHT,
    TURN_SLIGHTLY_LEFT,
    TURN_SHARPLY_RIGHT,
    TURN_SHARPLY_LEFT,
    TURN_BACK,
    DEPART_LEFT,
    DEPART_RIGHT,
    ROUNDABOUT_LEFT,
    ROUNDABOUT_STRAIGHT,
    ROUNDABOUT_RIGHT,
    ROUNDABOUT_UTURN,
    ARRIVE,
    ARRIVE_WAYPOINT,
    ARRIVE_RIGHT,
    ARRIVE_LEFT,
    ROUNDABOUT_DEPART,
    NONE_CONT;

    fun isRoundabout():Boolean {
        return when (this) {
            ROUNDABOUT_LEFT,
            ROUNDABOUT_STRAIGHT,
            ROUNDABOUT_RIGHT,
            ROUNDABOUT_UTURN
            -> true
            else -> false
        }
    }
}

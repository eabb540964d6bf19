/*
 * Eight compass sectors, each tied to an arrow drawable that buildManeuver joins to a type icon;
 * directionFromAngle picks the sector from a bearing.
 */
package app.navigation2

import app.map4.DrawableIds2

enum class CompassDirection(val resId: Int) {
    NORTH_EAST(DrawableIds2.arrowNorthEast),
    NORTH_WEST(DrawableIds2.arrowNorthWest),
    NORTH(DrawableIds2.arrowNorth),
    WEST(DrawableIds2.arrowWest),
    EAST(DrawableIds2.arrowEast),
    SOUTH(DrawableIds2.arrowSouth),
    SOUTH_EAST(DrawableIds2.arrowSouthEast),
    SOUTH_WEST(DrawableIds2.arrowSouthWest)
}

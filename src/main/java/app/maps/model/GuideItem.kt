package app.maps.model

import app.guidance.GuidanceUpdate

/**
 * nextManeuverIcon is a drawable id; null means there is none.
 */
class GuideItem(val guide: GuidanceUpdate, val maneuverIcon: Int, val nextManeuverIcon: Int?)

/*
 * Callbacks GuidanceProcessor sends: full snapshots, distance announcements, next-maneuver
 * announcements and completed maneuvers, each with its exit number.
 */
package app.guidance

import app.route2.ManeuverType

interface GuidanceListener {
    fun onGuidanceUpdate(guidanceUpdate: GuidanceUpdate)

    fun onGuideAnnounce(guide: ManeuverType, exitNumber: Int?)

    fun onGuideDistance(guide: ManeuverType, totalDistance: Double, exitNumber: Int?)

    fun onGuideDone(maneuverType: ManeuverType, roundaboutExitNum: Int?)
}

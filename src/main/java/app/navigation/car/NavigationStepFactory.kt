/*
 * Turns a GuideItem from route guidance into Car App Library objects: the current Step, with its
 * maneuver and a route badge set inline after the street name; an optional following Step; and
 * TravelEstimates for the whole route and for the current step. maneuverIconMap turns the app's
 * ManeuverType into the integer type that Maneuver.Builder needs. The roundabout helpers add an
 * exit angle and exit number when the type is a roundabout. The only state is the last route
 * badge, keyed by street reference, so repeated calls for the same reference skip rebuilding it.
 */
package app.navigation.car

import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.car.app.CarContext
import androidx.car.app.model.CarIcon
import androidx.car.app.model.CarIconSpan
import androidx.car.app.model.DateTimeWithZone
import androidx.car.app.model.Distance
import androidx.car.app.navigation.model.Maneuver
import androidx.car.app.navigation.model.Step
import androidx.car.app.navigation.model.TravelEstimate
import androidx.core.graphics.drawable.IconCompat
import app.maps.model.GuideItem
import app.navigation2.RouteIconFactory
import app.route2.ManeuverType
import app.ui.helpers.roundToNearest
import time.Clock
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class NavigationStepFactory(private val carContext: CarContext) {

    /**
     * Maps each ManeuverType to the Maneuver type passed to Maneuver.Builder. A type missing from
     * this map makes the !! lookups in buildManeuver and buildNextManeuver throw. All four
     * roundabout kinds share one value and differ only in the exit angle added later.
     */
    private val maneuverIconMap = mapOf(
        ManeuverType.ROUNDABOUT_LEFT to 33,
        ManeuverType.ROUNDABOUT_RIGHT to 33,
        ManeuverType.ROUNDABOUT_STRAIGHT to 33,
        ManeuverType.ROUNDABOUT_UTURN to 33,
        ManeuverType.TURN_LEFT to Maneuver.TYPE_TURN_NORMAL_LEFT,
        ManeuverType.TURN_SHARPLY_LEFT to Maneuver.TYPE_TURN_SHARP_LEFT,
        ManeuverType.TURN_SLIGHTLY_LEFT to Maneuver.TYPE_TURN_SLIGHT_LEFT,
        ManeuverType.TURN_RIGHT to Maneuver.TYPE_TURN_NORMAL_RIGHT,
        ManeuverType.TURN_SHARPLY_RIGHT to Maneuver.TYPE_TURN_SHARP_RIGHT,
        ManeuverType.TURN_SLIGHTLY_RIGHT to Maneuver.TYPE_TURN_SLIGHT_RIGHT,
        ManeuverType.TURN_BACK to Maneuver.TYPE_U_TURN_LEFT,
        // Departs
        ManeuverType.DEPART_RIGHT to 4,
        ManeuverType.DEPART_LEFT to 3,
        // straight only
        ManeuverType.STRAIGHT to 36,
        // ends
        ManeuverType.ARRIVE to 39,
        ManeuverType.ARRIVE_RIGHT to 42,
        ManeuverType.ARRIVE_LEFT to 41,
        ManeuverType.ARRIVE_WAYPOINT to 39,
        ManeuverType.NONE_CONT to Maneuver.TYPE_UNKNOWN
    )

    /**
     * Holds a single entry, so alternating between two street references rebuilds the badge each
     * time. A null badge is never stored, because the .also that writes the cache runs only on a
     * non-null result.
     */
    private var cachedIcon: Pair<String, Bitmap?>? = null

    private fun buildManeuver(naviGuide: GuideItem): Maneuver {
        // The icon comes from the resource id in naviGuide.maneuverIcon, separately from the
        // Maneuver type chosen from the map.
        val mainIcon = CarIcon.Builder(
            IconCompat.createWithResource(carContext, naviGuide.maneuverIcon)
        ).build()

        val maneuverBuilder = Maneuver.Builder(
            maneuverIconMap[naviGuide.guide.currentGuide]!!
        ).setIcon(mainIcon)

        // Roundabout types also need an exit angle and an exit number. The exit number is read
        // from guide.speedLimit, which must be non-null here or !! throws.
        if (naviGuide.guide.currentGuide.isRoundabout()) {
            maneuverBuilder
                .setRoundaboutExitAngle(naviGuide.guide.currentGuide.getRoundaboutAngle())
                .setRoundaboutExitNumber(naviGuide.guide.speedLimit!!)
        }

        return maneuverBuilder.build()
    }

    /**
     * Returns null when there is no next maneuver. When there is one, nextManeuverIcon must be non-null
     * because it is used as the icon resource.
     */
    private fun buildNextManeuver(naviGuide: GuideItem): Maneuver? {
        val nextManeuver = naviGuide.guide.nextGuide
        if (nextManeuver != null) {
            val nextIcon = CarIcon.Builder(
                IconCompat.createWithResource(carContext, naviGuide.nextManeuverIcon!!)
            ).build()

            val maneuverBuilder = Maneuver.Builder(
                maneuverIconMap[nextManeuver]!!
            ).setIcon(nextIcon)

            // For the following maneuver, the exit number is fixed at 1 and only the angle varies
            // with the type.
            if (nextManeuver.isRoundabout()) {
                maneuverBuilder
                    .setRoundaboutExitAngle(nextManeuver.getRoundaboutAngle())
                    .setRoundaboutExitNumber(1)
            }

            return maneuverBuilder.build()
        }
        return null
    }

    /**
     * For example, ROUNDABOUT_LEFT gives 270 and ROUNDABOUT_RIGHT gives 90. Non-roundabout types
     * give 0, but both callers use this only after isRoundabout returns true.
     */
    private fun ManeuverType.getRoundaboutAngle(): Int = when (this) {
        ManeuverType.ROUNDABOUT_LEFT -> 270
        ManeuverType.ROUNDABOUT_RIGHT -> 90
        ManeuverType.ROUNDABOUT_STRAIGHT -> 180
        ManeuverType.ROUNDABOUT_UTURN -> 360
        else -> 0
    }

    private fun ManeuverType.isRoundabout(): Boolean = when (this) {
        ManeuverType.ROUNDABOUT_LEFT,
        ManeuverType.ROUNDABOUT_RIGHT,
        ManeuverType.ROUNDABOUT_STRAIGHT,
        ManeuverType.ROUNDABOUT_UTURN -> true
        else -> false
    }

    /**
     * Yields null whenever guide.nextGuide is null, so callers must handle a missing later step.
     */
    fun createLaterStep(naviGuide: GuideItem): Step? {
        return buildNextManeuver(naviGuide)?.let {
            Step.Builder("Później")
                .setManeuver(it)
                .build()
        }
    }

    fun createNavigationStep(naviGuide: GuideItem): Step {
        // Cache ikony trasy
        val bitmap: Bitmap? = run {
            val iconKey = naviGuide.guide.streetRef
            // Reuses the cached badge only when the street reference matches. Otherwise it builds
            // a new badge and, if one comes back, replaces the cache.
            cachedIcon?.takeIf { it.first == iconKey }?.second
                ?: RouteIconFactory.createRouteBadge(iconKey, carContext)?.also { bmp ->
                    cachedIcon = iconKey to bmp
                }
        }

        val rawText = naviGuide.guide.streetName

        // Trailing spaces leave room for the route icon span
        val stepTextWithIcon = if (bitmap != null) {
            "$rawText   "
        } else rawText

        val spannableStep = SpannableStringBuilder(stepTextWithIcon)

        if (bitmap != null) {
            val carIcon = CarIcon.Builder(
                IconCompat.createWithBitmap(bitmap)
            ).build()
            // The span covers the last two of the three appended spaces. For example, "Main" (4
            // chars) becomes 7 chars and the span is [5, 7), which leaves one plain space between
            // the name and the icon.
            spannableStep.setSpan(
                CarIconSpan.create(carIcon, CarIconSpan.ALIGN_CENTER),
                rawText.length + 1,
                stepTextWithIcon.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return Step.Builder(spannableStep)
            .setManeuver(buildManeuver(naviGuide))
            .build()
    }

    fun createRouteEstimate(naviGuide: GuideItem): TravelEstimate {
        // Distances above 1000 are divided by 1000 and shown in kilometres without rounding, so
        // 2500 becomes 2.5 km. Exactly 1000.0 or less stays in metres after roundToNearest(50).
        val distanceText = if (naviGuide.guide.totalDistance > 1000.0) {
            Distance.create(naviGuide.guide.totalDistance / 1000, Distance.UNIT_KILOMETERS)
        } else {
            Distance.create(
                naviGuide.guide.totalDistance.roundToNearest(50),
                Distance.UNIT_METERS
            )
        }

        // totalTime is treated as seconds and turned into milliseconds. It is added to
        // Clock.currentTimeMillis for the arrival time and converted back to seconds for the
        // remaining time. For example, 600 gives 600000 ms, an arrival ten minutes from now, and
        // 600 s remaining.
        val routeETA = naviGuide.guide.totalTime * 1000

        return TravelEstimate.Builder(
            distanceText,
            DateTimeWithZone.create(
                Clock.currentTimeMillis() + routeETA,
                TimeZone.getTimeZone("Europe/Warsaw")
            )
        )
            .setRemainingTimeSeconds(
                TimeUnit.MILLISECONDS.toSeconds(routeETA)
            )
            .build()
    }

    fun createStepEstimate(naviGuide: GuideItem): TravelEstimate {
        // Same kilometre and metre split as createRouteEstimate, but applied to remainingDistance.
        val distanceText = if (naviGuide.guide.remainingDistance > 1000.0) {
            Distance.create(naviGuide.guide.remainingDistance / 1000, Distance.UNIT_KILOMETERS)
        } else {
            Distance.create(
                naviGuide.guide.remainingDistance.roundToNearest(50),
                Distance.UNIT_METERS
            )
        }

        // The time part is built from guide.totalTime exactly as in createRouteEstimate.
        val routeETA = naviGuide.guide.totalTime * 1000

        return TravelEstimate.Builder(
            distanceText,
            DateTimeWithZone.create(
                Clock.currentTimeMillis() + routeETA,
                TimeZone.getTimeZone("Europe/Warsaw")
            )
        )
            .setRemainingTimeSeconds(
                TimeUnit.MILLISECONDS.toSeconds(routeETA)
            )
            .build()
    }
}

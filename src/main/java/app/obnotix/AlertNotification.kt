/*
 * Wraps a built Notification and defines two builders on top of NotificationBuilder, each
 * supplying a title, a text and a bitmap icon. GuideNotificationBuilder makes an ongoing
 * navigation notification extended for car display, with the maneuver icon and a compact distance.
 * InformStatusBuilder picks its title and text by the marker's concrete type and renders a tinted
 * ImageView into the icon bitmap. Its buildNotification wraps the result of the inherited builder
 * in this class.
 */
package app.obnotix

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.car.app.notification.CarAppExtender
import annotation.Annotation
import annotation.Label
import annotation.Marker
import annotation.PointOfInterest
import annotation.Polygon2
import annotation.Route
import app.camera.CameraLookup
import app.maps.model.GuideItem
import app.notification3.NotificationChannelType
import app.map4.StringIds
import app.ui.helpers.DistanceFormatter
import app.ui.helpers.dpToPxInt
import java.text.DecimalFormat
import time.Clock
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * The private constructor limits creation to code inside this class, here
 * InformStatusBuilder.buildNotification.
 */
internal class AlertNotification private constructor(val notification: Notification) {

    class GuideNotificationBuilder(context: Context, private val event: GuideItem) :
        NotificationBuilder(context) {
        /**
         * Title and text stay empty; the visible title and icons are set on the car extender in
         * buildNotification.
         */
        override val title: String
            get() = ""
        override val text: String
            get() = ""

        /**
         * Draws the drawable at its intrinsic size into an ARGB bitmap. The !! fails if no
         * drawable is returned for event.maneuverIcon.
         */
        override fun createBitmapIcon(): Bitmap {
            val vectorDrawable = ContextCompat.getDrawable(context, event.maneuverIcon)!!
            val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            vectorDrawable.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
            vectorDrawable.draw(canvas)
            return bitmap
        }

        /**
         * The distance shown is the guide's distance to the next maneuver in meters, truncated to Int before formatting.
         */
        fun buildNotification(event: GuideItem): NotificationCompat.Builder {
            // The car extender carries the compact distance as its title, plus the small and large
            // icons. The small icon is also set on the outer NotificationCompat builder.
            val builder = CarAppExtender.Builder()
                .setContentTitle(DistanceFormatter.formatCompactDistance(event.guide.speed.toInt())).setSmallIcon(event.maneuverIcon).setLargeIcon(createBitmapIcon())

            // setOngoing(true) keeps the notification from being swiped away. It is posted on the
            // push notification channel.
            return NotificationCompat.Builder(context, NotificationChannelType.PUSH_NOTIFICATION_CHANNEL.channelId)
                .extend(builder.build()).setSmallIcon(event.maneuverIcon).setCategory(NotificationCompat.CATEGORY_NAVIGATION).setOngoing(true)
        }
    }

    class InformStatusBuilder(
        context: Context, private val informStatus: Marker
    ) : NotificationBuilder(context) {

        /**
         * The side length in pixels for the icon, used for the layout params, the exact measure
         * and the bitmap size.
         */
        private val iconSize = 100.dpToPxInt()

        override val title: String
            get() {
                // Stays empty unless flags is positive, so an empty string means no speed limit.
                // In that case most branches fall back to appName.
                var speedString: String = ""
                return when (informStatus) {
                    is Polygon2 -> {
                        if (informStatus.flags > 0) {
                            speedString = context.getString(StringIds.speedLimitValue, informStatus.flags)
                        }
                        // With sides 0, the title always adds a distance, even without a speed
                        // limit. The distance is opacity divided by 1000, with at most one
                        // decimal: 2340 gives "2.3" and 2000 gives "2", each followed by the
                        // kilometer unit.
                        if (informStatus.sides == 0) {
                            val distString =
                                DecimalFormat("#.#").format(informStatus.opacity / 1000.0) + context.getString(StringIds.kilometerUnit)
                            context.getString(StringIds.speedLimitTitle, speedString) + " " + context.getString(StringIds.distanceLabel) + " " + distString
                        } else speedString.takeIf { it.isNotEmpty() }?.let {
                            context.getString(StringIds.speedLimitTitle, speedString)
                        } ?: appName
                    }
                    is Route -> {
                        if (informStatus.flags > 0) {
                            speedString = context.getString(StringIds.speedLimitValue, informStatus.flags)
                        }
                        speedString.takeIf { it.isNotEmpty() }?.let {
                            context.getString(StringIds.speedLimitTitle, speedString)
                        } ?: appName
                    }
                    is Annotation -> {
                        // Negative elapsed time, or time beyond the 4-hour bound, shows
                        // appName instead of a duration.
                        val elapsedSeconds = (Clock.now() - informStatus.timestamp).milliseconds.inWholeSeconds
                        if (0 > elapsedSeconds || elapsedSeconds > 4.hours.inWholeSeconds) {
                            return appName
                        }

                        // The elapsed time uses Duration's own text form; for example, 90 seconds
                        // gives "1m 30s", followed by the duration suffix.
                        val elapsed = elapsedSeconds.seconds
                        elapsed.toString() + context.getString(StringIds.durationSuffix)
                    }
                    else -> appName
                }
            }

        override val text: String
            get() {
                // Branches are tested in order, so a marker matching several types uses the first.
                // Each text starts with the arrow for the bearing and the compact form of size.
                return when (informStatus) {
                    is Label -> {
                        val arrow = Direction.fromAngle(informStatus.bearing).symbol
                        val dist = DistanceFormatter.formatCompactDistance(informStatus.size)
                        "$arrow $dist ${informStatus.text}"
                    }
                    is Polygon2 -> {
                        // Sides 0 looks up a string resource for the position, lowercases it and
                        // capitalizes the first letter. Sides 3 uses the red-list text; other
                        // values use appName.
                        val cam = when (informStatus.sides) {
                            0 -> context.getString(CameraLookup.iconCodeOf(informStatus.position)).lowercase().capitalize()
                            3 -> context.getString(StringIds.redListText)
                            else -> appName
                        }

                        val arrow = Direction.fromAngle(informStatus.bearing).symbol
                        val dist = DistanceFormatter.formatCompactDistance(informStatus.size)
                        "$arrow $dist${if (cam.isNotEmpty()) " $cam" else ""}"
                    }
                    is PointOfInterest -> {
                        val dist = DistanceFormatter.formatCompactDistance(informStatus.size)
                        val arrow = Direction.fromAngle(informStatus.bearing).symbol
                        "$arrow $dist ${context.getString(CameraLookup.iconCodeOf(informStatus.position)).lowercase().capitalize()}"
                    }
                    else -> appName
                }
            }

        private fun createIconView(): View {
            // counter serves both as the drawable resource id for the icon and as the key for its
            // tint color and background resource.
            val mapIconFlag = informStatus.counter.toInt()
            val iconTint = CameraLookup.flagOf(mapIconFlag)
            val bgTint = CameraLookup.unitOf(mapIconFlag)
            val padding = 10.dpToPxInt()
            return ImageView(context).apply {
                layoutParams = ViewGroup.LayoutParams(iconSize, iconSize)
                setPadding(padding, padding, padding, padding)
                setImageResource(mapIconFlag)
                setBackgroundResource(bgTint)
                // SRC_ATOP tints only the icon's non-transparent pixels with the color.
                setColorFilter(ContextCompat.getColor(context, iconTint), PorterDuff.Mode.SRC_ATOP)
            }
        }

        private fun renderToBitmap(view: View): Bitmap {
            // An unattached view has no size until it is measured and laid out, so both steps run
            // before draw. EXACTLY fixes the view at iconSize on both sides.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(iconSize, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(iconSize, View.MeasureSpec.EXACTLY)
            )

            /* Renders the view on a canvas */
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            val bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            view.draw(canvas)

            return bitmap
        }

        override fun createBitmapIcon(): Bitmap = renderToBitmap(createIconView())

        /**
         * Each call wraps a fresh build of the inherited builder in a new AlertNotification.
         */
        fun buildNotification() = AlertNotification(builder.build())
    }
}

/*
 * Listens on an event bus for POI batches, route settings and guide items, and posts or cancels
 * one shared notification through NotifierHelper. A guide item shows a maneuver notification only
 * while no POI is current and its speed value is below 1500. A POI batch drives alert
 * notifications, throttled by an 8-second window and by the 800 and 300 distance bands. All state
 * lives in plain fields updated from the subscription callbacks.
 */
package app.obnotix

import android.content.Context
import annotation.Annotation
import annotation.Label
import annotation.Marker
import annotation.PointOfInterest
import annotation.Polygon2
import annotation.Route
import app.device.Registry
import app.maps.model.GuideItem
import app.maps.model.Setting
import app.poi2.PoiBatch
import app.task.AnalyticsEvent
import eventbus.EventBus
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService

class AndroidAutoNotifierService(val context: Context) :
    BaseService<AnalyticsEvent>() {
    private val eventBus: EventBus
    private val poiTypes: List<Class<out Marker>> = listOf(
        Annotation::class.java,
        Polygon2::class.java,
        Route::class.java,
        Label::class.java
    )

    /**
     * lastPoiId and lastPoiType hold the last shown marker; -1 is set when a batch is empty.
     * lastNotifyTime is 0 when no distance-triggered alert is recent, and nearestDistance is the
     * distance at the last band crossing.
     */
    private var lastPoiId: Long? = null
    private var lastPoiType: Int? = null
    private var lastNotifyTime = 0L
    private var nearestDistance = Int.MAX_VALUE

    private var announced = false
    private var announcedClose = false

    private var lastRouteStatus: Int = 0
    private var guideActive: Boolean = false
    private var currentInformStatus: Marker? = null
    private val notifier by lazy { NotifierHelper(context) }

    override fun provideUniqueServiceTag(): String = "AndroidAutoNotifierService.TAG"

    override fun onCreateAsync() {
        super.onCreateAsync()

        eventBus.subscribe(PoiBatch::class.java, false) {
            handleInformList(it)
        }

        eventBus.subscribe(Setting::class.java, false) {
            handleRouteStatus(it)
        }

        eventBus.subscribe(GuideItem::class.java, false) {
            handlePosition(it)
        }
    }

    /**
     * Clears the bus subscriptions and removes any notification still shown.
     */
    override fun onDestroyAsync() {
        super.onDestroyAsync()
        eventBus.clear()
        notifier.cancelNotification()
    }

    /**
     * Runs before onCreateAsync, so the bus exists before the subscriptions are made.
     */
    init {
        eventBus = EventBus(this)
    }

    private fun handlePosition(position: GuideItem) {
        // While a POI is current, guidance updates are ignored, so alerts take precedence.
        currentInformStatus?.also { return }

        // Below 1500, the guide notification is rebuilt on every update. At or above 1500, it is
        // cancelled only once, tracked by guideActive.
        if (position.guide.speed < 1500.0) {
            guideActive = true
            val notification = AlertNotification.GuideNotificationBuilder(
                context,
                position
            ).buildNotification(position)
                .build()

            notifier.showNotification(notification)
        } else if (guideActive) {
            notifier.cancelNotification()
            guideActive = false
        }
    }

    private fun handleRouteStatus(status: Setting) {
        lastRouteStatus = status.priority
        // A setting with priority 0 removes whatever notification is shown.
        if (status.priority == 0) {
            notifier.cancelNotification()
        }
    }

    private fun handleInformList(batch: PoiBatch) {
        // Only the first item counts. An empty batch clears the current marker, resets, and sets
        // the -1 markers so the next item counts as new.
        val event = batch.items.firstOrNull()
        currentInformStatus = event

        event?.let { informStatus ->

            if ((shouldReset(informStatus as PointOfInterest))) {
                // A reset clears the time and distance throttle before the new marker is
                // evaluated.
                reset()
            }

            // A Label is shown once per marker id and bypasses the time and distance rules.
            if (informStatus is Label) {
                informStatus.markerId.also { localId ->
                    if (lastPoiId == null || localId != lastPoiId) {
                        showNotification(informStatus)
                    }
                }
            } else {
                // Elapsed time from 0 is huge, so this only holds within 8 s of a band crossing.
                // For example, 900 shows nothing; 750 crosses 800 and shows; 600 within 8 s shows;
                // 500 later shows nothing; 280 crosses 300 and shows.
                if (System.currentTimeMillis() - lastNotifyTime <= 8000L) {
                    showNotification(informStatus)

                    logger.log("notifyCreated from time = ${System.currentTimeMillis() - lastNotifyTime} distance = ${informStatus.size} poi = $event")
                } else if (informStatus.size <= 800 && nearestDistance > 800
                    || informStatus.size <= 300 && nearestDistance > 300
                ) {
                    showNotification(informStatus)

                    nearestDistance = informStatus.size
                    lastNotifyTime = System.currentTimeMillis()

                    logger.log("notifyCreated from distance = ${informStatus.size} poi = ${event}")
                } else {
                    lastNotifyTime = 0L
                }
            }

            val settingsProvider = Registry.settingsProvider

            // This path only logs; it needs a bearing between 71 and 269, a distance between 100
            // and 250, and the 300 band already reached.
            if (!settingsProvider.isCloseNotifyDisabled()) {
                val informStatusAngle = informStatus.bearing
                if (informStatusAngle in 71..269) {
                    val distance = informStatus.size
                    if (distance in 100..250 && nearestDistance <= 300) {

                        logger.log("close notify $event")
                    }
                }
            }
        } ?: run {
            reset()
            lastPoiId = -1L
            lastPoiType = -1
        }
    }

    private fun showNotification(informStatus: PointOfInterest) {
        AlertNotification.InformStatusBuilder(context, informStatus).buildNotification().also {
            notifier.showNotification(it.notification)
        }

        // lastPoiType is null for anything other than a Polygon2.
        lastPoiId = informStatus.markerId
        lastPoiType = (informStatus as? Polygon2)?.sides
    }

    private fun reset() {
        logger.log("reset")

        lastNotifyTime = 0L
        nearestDistance = Int.MAX_VALUE
        announced = false
        announcedClose = false

        notifier.cancelNotification()
    }

    private fun shouldReset(item: PointOfInterest): Boolean {
        val poi = item as? Polygon2
        // A reset happens for a new marker id, or when a Polygon2 with sides 3 arrives after a
        // different type. For example, the same id changing from sides 0 to 3 resets, but staying
        // at 3 does not.
        val forcePopUp = (lastPoiId == null || lastPoiId != item.markerId)
        val forceForRedListNotification =
            (lastPoiType == null || lastPoiType != 3) && (poi != null && (poi.sides == 3))

        logger.log("shouldReset differentPoi= $forcePopUp differentState= $forceForRedListNotification")

        return forcePopUp || forceForRedListNotification
    }
}

/*
 * Runs in the background and, on creation and then each timer tick, requests the months that have
 * tracks. It loads the tracks of the newest month and posts a routes badge event telling whether
 * any loaded track is missing from the stored seen list. Control passes from monthsLoader into
 * onResult, then through tracksLoader into onTracksLoaded, which keeps the list in tracks. A
 * change to the seen-routes preference re-runs the check against that last loaded list without
 * reloading.
 */
package app.routes

import android.content.Context
import android.content.SharedPreferences
import eventbus.EventBus
import eventbus.EventBus2
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import app.task.AnalyticsEvent
import app.ui.helpers.DateUtil
import app.ui.helpers.timerJob
import java.time.Duration
import dashboard.BottomBadgeNavigationController
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import java.util.Calendar
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Track
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.TrackDailyStats
import tracking.RequestPresenter
import tracking.RequestScheduler
import tracking.TrackStatsLoader
import tracking.TrackStatsPresenter

@ExperimentalCoroutinesApi
class RoutesService constructor(context: Context) :
    BaseService<AnalyticsEvent>(),
    RequestScheduler.Callback2,
    TrackStatsLoader.Callback2 {

    companion object {}

    private val context: Context = context

    private val monthsLoader: RequestScheduler by lazy { RequestPresenter(this) }
    private val tracksLoader: TrackStatsLoader by lazy { TrackStatsPresenter(this) }

    private val eventBus = EventBus()

    private var tracks: List<Track> = emptyList()

    /**
     * The listener and the first request come before the timer; each tick only schedules another
     * months request, and the job is kept so onDestroyAsync can cancel it.
     */
    override fun onCreateAsync() {
        super.onCreateAsync()
        AppPreferences.getDefaultPrefs().registerOnSharedPreferenceChangeListener(prefsListener)
        monthsLoader.scheduleRequest()
        timerJob = timerJob(TIMER_INTERVAL) {
            logger.log("timer ${Duration.ofMillis(TIMER_INTERVAL).toMinutes()} min triggered")
            monthsLoader.scheduleRequest()
        }
    }

    /**
     * Undoes onCreateAsync by cancelling the timer, clearing the bus and unregistering the
     * listener, all before the base teardown.
     */
    override fun onDestroyAsync() {
        timerJob?.cancel()
        eventBus.clear()
        AppPreferences.getDefaultPrefs().unregisterOnSharedPreferenceChangeListener(prefsListener)
        super.onDestroyAsync()
    }

    override fun onResult(timestamps: LongArray) {
        logger.log("timestamps = $timestamps size = ${timestamps.size}")
        // An empty array requests nothing, so tracks keeps its earlier value.
        if (timestamps.isNotEmpty()) {
            // Sorts in place in ascending order, so last is the newest timestamp.
            timestamps.sort()
            val last: Long = timestamps.last()
            logger.log("last = $last")
            // The range covers the month of the newest timestamp, from the day given by
            // getMinDayOfMonth to the day given by getMaxDayOfMonth; only the end is moved to
            // 23:59:59, so that whole last day is included.
            val calendarFrom = DateUtil.getCalendar(last)
            calendarFrom.set(
                Calendar.DAY_OF_MONTH,
                DateUtil.getMinDayOfMonth(last)
            )
            val calendarTo: Calendar = DateUtil.getCalendar(last)
            calendarTo.set(
                Calendar.DAY_OF_MONTH,
                DateUtil.getMaxDayOfMonth(last)
            )
            calendarTo[Calendar.HOUR_OF_DAY] = 23
            calendarTo[Calendar.MINUTE] = 59
            calendarTo[Calendar.SECOND] = 59
            val from: Long = calendarFrom.timeInMillis
            val to: Long = calendarTo.timeInMillis
            tracksLoader.requestTracks(from, to)
        }
    }

    override fun onMonthsRequestFailed() {
        logger.log("onMonthsRetrievedFail")
    }

    override fun onTracksLoaded(tracks: List<Track>, tracksDailyStats: List<TrackDailyStats>) {
        // Stored before notifying, so later preference changes compare against this same list.
        this.tracks = tracks
        logger.log("tracks = $tracks")
        notifyUnseenTracks()
    }

    override fun onFailure() {
        logger.log("onTracksRetrievedFail")
    }

    /**
     * Fires for every preference change, but only a SEEN_ROUTES change re-runs the unseen check.
     */
    private val prefsListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (PrefKey.SEEN_ROUTES.name == key) {
                notifyUnseenTracks()
            }
        }

    private fun notifyUnseenTracks(): Unit {
        val seenTracks: SeenRoutes =
            AppPreferences.getObject(PrefKey.SEEN_ROUTES, SeenRoutes::class.java)
        var notSeen: MutableList<Track> = ArrayList()

        // A track counts as seen when any stored entry has the same id, so the work grows as
        // loaded tracks times seen tracks.
        for (track: Track in tracks) {
            var found: Track? = null
            for (trackSeen: Track in seenTracks.routes) {
                if (trackSeen.id == track.id) {
                    found = trackSeen
                    break
                }
            }
            if (found == null) {
                notSeen.add(track)
            }
        }
        logger.log("tracks not seen = $notSeen")
        // Posts true if at least one track is unseen, and false when all are seen or none are
        // loaded.
        EventBus2.post(BottomBadgeNavigationController.RoutesDotEvent(notSeen.isNotEmpty()))
    }

    override fun provideUniqueServiceTag(): String = "RoutesService"
    private var timerJob: Job? = null
}

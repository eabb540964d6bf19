/*
 * Holds the list of month ids, the selected month and the routes and daily stats last loaded, and
 * turns view requests into loads. loadTrack computes the month's time range and asks
 * TrackStatsPresenter for it; onTracksLoaded then stores the results and pushes them to the view
 * through showTracks. onResult takes a list of months, sorts it, selects the newest and loads it.
 * initialize and uninitialize forward to both components, which are created together with the
 * presenter because the components list reads both lazy values.
 */
package app.ui.content

import app.resources2.BasePresenter
import app.ui.helpers.DateUtil
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Track
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.TrackDailyStats
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import app.routes.SeenRoutes
import tracking.RequestPresenter
import tracking.RequestScheduler
import tracking.TrackStatsLoader
import tracking.TrackStatsPresenter
import java.util.Calendar

class TracksPresenter(private val view: TracksListView): RequestScheduler.Callback2, TracksView, TrackStatsLoader.Callback2 {

    override fun assignTrackIds(ids: LongArray, selected: Long) {
        // trackIds must be assigned before onTracksLoaded, which calls last() and throws on an
        // empty array.
        trackIds = ids
        trackId = selected

        view.showSelectedIds(ids)
        view.showTrackDeleted(selected)
    }

    override fun initialize() {
        components.forEach { it.initialize() }
    }

    override fun loadTrack(id: Long) {
        trackId = id
        view.showProgress(true)

        // Range from the first day of the month until 23:59:59 of its last day
        val monthStartCalendar = DateUtil.getCalendar(id)
        // Only the day is changed on the start calendar, so it keeps the time of day
        // DateUtil.getCalendar sets; the end is pushed to 23:59:59 below.
        monthStartCalendar.set(Calendar.DAY_OF_MONTH, DateUtil.getMinDayOfMonth(id))

        val monthEndCalendar = DateUtil.getCalendar(id)
        monthEndCalendar.set(Calendar.DAY_OF_MONTH, DateUtil.getMaxDayOfMonth(id))
        monthEndCalendar.set(Calendar.HOUR_OF_DAY, 23)
        monthEndCalendar.set(Calendar.MINUTE, 59)
        monthEndCalendar.set(Calendar.SECOND, 59)

        loadStats(monthStartCalendar.timeInMillis, monthEndCalendar.timeInMillis)
    }

    override fun uninitialize() {
        components.forEach { it.uninitialize() }
    }

    override fun onTracksLoaded(tracks: List<Track>, tracksDailyStats: List<TrackDailyStats>) {
        view.showProgress(false)

        // Seen routes are stored only when the selected month is the last one in trackIds, which
        // after onResult's sort is the newest.
        if (trackId == trackIds.last()) {
            AppPreferences.putObject(PrefKey.SEEN_ROUTES, SeenRoutes(tracks))
        }

        showTracks(tracks, tracksDailyStats)
    }

    override fun onResult(ids: LongArray) {
        view.showProgress(false)

        // An empty result only hides the progress indicator and keeps the current selection.
        if (ids.isNotEmpty()) {
            // Sorting happens in place on the passed array: [300, 100, 200] becomes [100, 200,
            // 300], and 300 is selected and loaded.
            ids.sort()

            val lastId = ids.last()

            assignTrackIds(ids, lastId)
            loadTrack(lastId)
        }
    }

    override fun onFailure() {
        view.showProgress(false)
    }

    override fun onMonthsRequestFailed() {
        view.showProgress(false)
    }

    /**
     * Defaults of 0 and an empty array hold until assignTrackIds runs.
     */
    override var trackId: Long = 0
        private set

    override var trackIds: LongArray = LongArray(0)
        private set

    override var tracks: List<Track> = emptyList()
        private set
    override var trackDailyStats: List<TrackDailyStats> = emptyList()
        private set

    override fun showTracks(tracks: List<Track>, tracksDailyStats: List<TrackDailyStats>) {
        // The lists are stored before the view is notified, so onSaveInstanceState always reads
        // what is shown.
        this.tracks = tracks
        this.trackDailyStats = tracksDailyStats

        view.showFilteredTracks(tracks)
        view.showTrackUpdates(tracks)
        view.showDailyStats(tracksDailyStats)
        view.showTrackList(tracks)
    }

    private val statsLoader by lazy { TrackStatsPresenter(this) }
    private val dataListener by lazy { RequestPresenter(this) }
    private val components = listOf<BasePresenter>(statsLoader, dataListener)

    /**
     * Shows progress and asks the stats loader for routes between the two millisecond times; the
     * answer arrives in onTracksLoaded or onFailure.
     */
    fun loadStats(startDate: Long, endDate: Long) {
        view.showProgress(true)

        statsLoader.requestTracks(startDate, endDate)
    }
}

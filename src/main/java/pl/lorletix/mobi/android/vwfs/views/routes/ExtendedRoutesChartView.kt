/*
 * Shows the routes chart together with a details panel for the day picked on it. The caller
 * supplies tracks and daily stats. The stats are sorted by start time before being handed to the
 * embedded RoutesChartView, and the earliest one sets the date heading. When the chart reports a
 * selection, the panel is filled and shown. Date-list taps go straight to this view's own
 * callback. Saving and restoring state is delegated to the chart, and the panel stays hidden until
 * the first selection arrives.
 */
package pl.lorletix.mobi.android.vwfs.views.routes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.ui.helpers.DistanceFormatter
import app.ui.helpers.ReadingFormatter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import pl.lorletix.mobi.android.vwfs.R
import pl.lorletix.mobi.android.vwfs.dashboard.route.month.RoutesMonthActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Track
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.TrackDailyStats
import android.widget.ImageView
import pl.lorletix.mobi.android.vwfs.views.routes.RoutesChartView
import android.widget.TextView

class ExtendedRoutesChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    /**
     * Each of these getters runs findViewById every time it is read, so no view references are
     * cached.
     */
    private val View.distanceText: TextView get() = findViewById(R.id.distanceText)
    private val View.drivingPanelLayout: LinearLayout get() = findViewById(R.id.drivingPanelLayout)
    private val View.drivingStyleClass: ImageView get() = findViewById(R.id.drivingStyleClass)
    private val View.drivingStyleLabel: TextView get() = findViewById(R.id.drivingStyleLabel)
    private val View.drivingStyleText: TextView get() = findViewById(R.id.drivingStyleText)
    private val View.monthText: TextView get() = findViewById(R.id.monthText)
    private val View.routesChartView: RoutesChartView get() = findViewById(R.id.routesChartView)

    private var dailyStats: List<TrackDailyStats> = emptyList()
    private var tracks: List<Track> = emptyList()
    /**
     * Start time of the day most recently picked on the chart.
     */
    private var selectedDate: Long = 0

    init {
        // attachToRoot is true, so the layout's children become children of this LinearLayout. The
        // !! turns a null result into an exception.
        LayoutInflater.from(context)?.inflate(R.layout.view_extended_routes_chart, this, true)!!
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Wires the chart to this view: a selection fills the panel here, and a date-list tap is
        // forwarded unchanged to this view's callback.
        routesChartView.callback = object : RoutesChartView.Callback {
            override fun onDatesSelected(timestamps: LongArray) {
                callback?.onDatesSelected(timestamps)
            }

            override fun onItemSelected(trackDailyStats: TrackDailyStats) {
                selectedDate = trackDailyStats.startTime

                // The one style reading drives the number, its colour, the category icon and the
                // category label.
                drivingStyleText.text = ReadingFormatter.formatTenths(trackDailyStats.style)
                drivingStyleText.setTextColor(ReadingFormatter.colorStateForValue(context, trackDailyStats.style))
                drivingStyleClass.setImageResource(ReadingFormatter.categoryForValue(trackDailyStats.style))
                drivingStyleLabel.text = ReadingFormatter.categoryLabel(context, trackDailyStats.style)
                distanceText.text = DistanceFormatter.formatDistance(trackDailyStats.distance)

                showPanel()
            }
        }

        // The panel starts hidden and only appears once the chart reports a selected day.
        hidePanel()
    }

    private fun hidePanel() {
        drivingPanelLayout.visibility = View.GONE
    }

    private fun showPanel() {
        drivingPanelLayout.visibility = View.VISIBLE
    }

    /**
     * Only the chart's selected day goes through the bundle, so tracks and stats must be set again
     * after restoring.
     */
    fun restoreState(savedInstanceState: Bundle) {
        routesChartView.restoreState(savedInstanceState)
    }

    fun saveState(outState: Bundle) {
        routesChartView.saveState(outState)
    }

    fun openMonthActivity() {
        val intent = Intent(context, RoutesMonthActivity::class.java).apply {
            // Intent extras take an ArrayList, so the list is copied into one. The receiving
            // activity must read the same key string.
            putParcelableArrayListExtra("RoutesDailyActivity.MONTH_TRACKS", ArrayList(tracks))
        }

        // With no callback attached, the intent is built and then dropped.
        callback?.startActivity(intent)
    }

    fun setDate(timestamp: Long) {
        routesChartView.setDate(timestamp)
    }

    fun setDates(timestamps: LongArray) {
        routesChartView.setDates(timestamps)
    }

    /**
     * Kept here so openMonthActivity can pass the tracks on.
     */
    fun setTracks(tracks: List<Track>) {
        this.tracks = tracks
        routesChartView.setTracks(tracks)
    }

    fun setTracksDailyStats(tracksDailyStats: List<TrackDailyStats>) {
        // Stats are sorted by ascending start time, so stats for days 12, 3 and 7 arrive at the
        // chart as 3, 7, 12 and the heading shows day 3. An empty list leaves the heading
        // unchanged.
        dailyStats = tracksDailyStats.sortedWith(TrackDailyStatsComparator())

        routesChartView.setTracksDailyStats(dailyStats)

        dailyStats.firstOrNull()?.apply {
            monthText.text = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(Date(startTime))
        }
    }

    /**
     * Orders stats by startTime only. Equal times compare as 0, and sortedWith is stable, so such
     * entries keep their input order.
     */
    class TrackDailyStatsComparator : Comparator<TrackDailyStats> {
        override fun compare(left: TrackDailyStats, right: TrackDailyStats): Int {
            return left.startTime.compareTo(right.startTime)
        }
    }

    interface Callback {
        fun startActivity(intent: Intent)
        fun onDatesSelected(timestamps: LongArray)
    }

    var callback: Callback? = null
}

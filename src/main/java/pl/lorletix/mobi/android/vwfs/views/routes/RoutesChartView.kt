/*
 * Draws a horizontal bar chart of daily stats in a RecyclerView, one bar per day, with distance
 * scale labels placed over it in a RelativeLayout. setTracksDailyStats rebuilds everything on each
 * call: it clears the labels, wraps each stat in a disabled DailyStatsState, binds a LastAdapter,
 * selects the restored entry or else the first one, scrolls, and adds the labels. Selection lives
 * in selectedStats and in the items' enabled flags. Only selectedStats passes through the Bundle,
 * so restoreState must run before setTracksDailyStats for a saved day to be reselected. The month
 * selector stays invisible until setDate, and tapping it reports the array given to setDates.
 */
package pl.lorletix.mobi.android.vwfs.views.routes

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import app.ui.binding.ViewTextBindingBase
import app.ui.helpers.DistanceFormatter
import app.ui.helpers.ReadingFormatter
import app.ui.helpers.dpToPxInt
import com.github.nitrico.lastadapter.LastAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import model.DailyStatsState
import pl.lorletix.mobi.android.vwfs.BR
import pl.lorletix.mobi.android.vwfs.R
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Track
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.TrackDailyStats
import androidx.recyclerview.widget.RecyclerView

class RoutesChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    private val View.monthLabel: TextView get() = findViewById(R.id.monthLabel)
    private val View.monthSelectorLayout: LinearLayout get() = findViewById(R.id.monthSelectorLayout)
    private val View.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
    private val View.scaleContainerLayout: RelativeLayout get() = findViewById(R.id.scaleContainerLayout)

    /**
     * Resolved lazily on first use. MAX_HEIGHT_OF_VIEW is the pixel height that the month's
     * largest rounded distance maps to.
     */
    private val ONE_DP by lazy { dpToPxInt(1, context) }
    private val MAX_HEIGHT_OF_VIEW by lazy { resources.getDimension(R.dimen.time_label_line_height) }

    private var tracks: List<Track> = emptyList()
    private var items: List<DailyStatsState> = emptyList()
    private var selectedStats: TrackDailyStats? = null
    /**
     * Reported through the callback when the month selector is tapped; it stays empty until
     * setDates is called.
     */
    private var dates: LongArray = longArrayOf()

    init {
        LayoutInflater.from(context)?.inflate(R.layout.view_routes_chart, this, true)!!
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        monthSelectorLayout.setOnClickListener {
            callback?.onDatesSelected(dates)
        }
        // INVISIBLE keeps the selector's space in the layout, unlike GONE; setDate makes it
        // visible.
        monthSelectorLayout.visibility = View.INVISIBLE
    }

    private fun clearBars() {
        scaleContainerLayout.removeAllViews()
    }

    /**
     * Puts the label at the height a bar of labelDistance would reach, minus the line offset. With
     * a height of 200px, a rounded max of 100 and a rounded label of 50, the margin is 100px minus
     * the offset. The text uses the unrounded labelDistance.
     */
    private fun addBarLabel(labelDistance: Int, maxDistance: Int) {
        val ceilLabelDistance = DistanceFormatter.ceilDistance(labelDistance)
        val ceilMaxDistance = DistanceFormatter.ceilDistance(maxDistance)

        val inflater = LayoutInflater.from(context)
        val layout = scaleContainerLayout
        val view = inflater.inflate(R.layout.view_time_label, layout, false)
        val layoutParams = RelativeLayout.LayoutParams(view.layoutParams).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            bottomMargin = ((MAX_HEIGHT_OF_VIEW / ceilMaxDistance * ceilLabelDistance) - resources.getDimension(R.dimen.time_label_line_offset)).toInt()
        }
        view.findViewById<TextView>(R.id.label_text).text = DistanceFormatter.formatRoundedDistance(labelDistance)

        layout.addView(view, layoutParams)
    }

    private fun addScaleLabels() {
        // The !! fails on an empty list, so this is only called after setTracksDailyStats has
        // checked that items is not empty.
        val maxDistance = items.maxBy { it.stats.distance }?.stats!!
        val minDistance = items.minBy { it.stats.distance }?.stats!!
        // Two labels are added, one at the maximum and one at half of it. Integer division
        // applies, so 15 gives 7.
        addBarLabel(maxDistance.distance, maxDistance.distance)
        addBarLabel(maxDistance.distance / 2, maxDistance.distance)
    }

    private fun selectEntry(item: DailyStatsState) {
        selectedStats = item.stats

        // Matching is by start time, not by identity: every item with the chosen startTime is
        // enabled and all others are disabled.
        for (i in items) {
            i.enabled = i.stats.startTime == item.stats.startTime
        }

        // A full rebind lets every bar redraw in its enabled or disabled style.
        recyclerView.adapter?.notifyDataSetChanged()
        callback?.onItemSelected(item.stats)
    }

    fun restoreState(savedInstanceState: Bundle) {
        selectedStats = savedInstanceState.getParcelable(SELECTED_TRACK_DAILY_STATS)
    }

    fun saveState(outState: Bundle) {
        outState.putParcelable(SELECTED_TRACK_DAILY_STATS, selectedStats)
    }

    fun setDate(timestamp: Long) {
        // "LLLL" gives the standalone month name, followed by the year.
        monthLabel.text = SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(Date(timestamp))
        monthSelectorLayout.visibility = View.VISIBLE
    }

    fun setDates(timestamps: LongArray){
        dates = timestamps
    }

    fun setTracks(tracks: List<Track>) {
        this.tracks = tracks
    }

    fun setTracksDailyStats(tracksDailyStats: List<TrackDailyStats>) {
        clearBars()

        // Fresh state objects all start disabled, so the enabled flags from a previous call are
        // lost.
        items = tracksDailyStats.map { DailyStatsState(false, it) }
        // Picks the item with the largest rounded distance and rounds its distance again. An empty
        // list gives 0.
        val maxDistance = DistanceFormatter.ceilDistance(items.maxBy { DistanceFormatter.ceilDistance(it.stats.distance) }?.stats?.distance ?: 0)

        // A new horizontal layout manager is installed on every call.
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val adapter = LastAdapter(items, BR.data)
                .map<DailyStatsState, ViewTextBindingBase>(R.layout.view_chart_item) {
                    // Bars are 30dp wide. With a height of 200px and a maxDistance of 80, a day
                    // whose rounded distance is 40 gets a 100px bar.
                    onBind { holder ->
                        holder.binding.apply {
                            // Bar height is scaled against the largest rounded distance of the month
                            divide.layoutParams = RelativeLayout.LayoutParams(ONE_DP * 30, ((MAX_HEIGHT_OF_VIEW / maxDistance * DistanceFormatter.ceilDistance(data?.stats?.distance ?: 0))).toInt())

                            data?.let {
                                // The enabled bar is tinted by its style reading and gets a 16sp
                                // bold title; disabled bars are greyed out with a 12sp normal
                                // title.
                                if (it.enabled) {
                                    divide.backgroundTintList = ReadingFormatter.colorStateForValue(context, it.stats.style)
                                    title.setTextColor(ContextCompat.getColorStateList(title.context, R.color.text))
                                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                                    title.setTypeface(title.typeface, Typeface.BOLD)
                                } else {
                                    divide.backgroundTintList = ContextCompat.getColorStateList(context, R.color.unselectable)
                                    title.setTextColor(ContextCompat.getColorStateList(title.context, R.color.unselectable))
                                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                                    title.setTypeface(title.typeface, Typeface.NORMAL)
                                }
                                // The title under each bar is the day of the month.
                                title.text = SimpleDateFormat("dd", Locale.getDefault()).format(Date(it.stats.startTime))
                            }
                        }
                    }

                    onClick { holder ->
                        holder.binding.data?.let {
                            selectEntry(it)
                        }
                    }
                }

        adapter.into(recyclerView)
        if (items.isNotEmpty()) {
            // A restored selection is matched by equality with the saved TrackDailyStats; without
            // a match the first item is used. selectEntry also reports the choice to the callback,
            // so the panel fills straight away.
            val selectedDailyStats = items.find { it.stats == selectedStats }
            selectEntry(selectedDailyStats ?: items.first())
            val smoothScroller = EndSnapScroller(context).apply {
                // With no restored match, the target is itemCount, which scrolls toward the end.
                // Otherwise the restored item's index is used.
                targetPosition =
                        if (selectedDailyStats == null)
                            recyclerView.adapter?.itemCount ?: 0
                        else
                            items.indexOf(selectedDailyStats)
            }

            recyclerView.layoutManager?.startSmoothScroll(smoothScroller)

            // Labels are added only for a non-empty list, so an empty list leaves the scale
            // cleared.
            addScaleLabels()
        }
    }

    /**
     * Snaps the target item's end to the RecyclerView's end when scrolling horizontally.
     */
    class EndSnapScroller(context: Context) : LinearSmoothScroller(context) {
        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_END
        }
    }

    interface Callback {
        fun onItemSelected(trackDailyStats: TrackDailyStats)
        fun onDatesSelected(timestamps: LongArray)
    }

    var callback: Callback? = null

    companion object {
        /**
         * Bundle key under which the selected day's stats are saved and restored.
         */
        private const val SELECTED_TRACK_DAILY_STATS = "RoutesChartView.SELECTED_TRACK_DAILY_STATS"
    }
}

/*
 * Displays one month of routes: a chart of the months and daily stats, a list of that month's
 * routes, counts per style band and a distance-weighted average score. TracksPresenter drives it:
 * the fragment passes the month ids and selected month from its arguments, then asks for a load or
 * replays lists saved in the Bundle, and the presenter calls back the show methods with the
 * results. Picking a month through RouteMonthsChartDialog loads that month, and tapping a route
 * opens RouteDetailActivity. The app bar offset enables the parent's RefreshToggle only when the
 * bar is fully expanded.
 */
package app.ui.content

import com.github.nitrico.lastadapter.LastAdapter
import com.github.nitrico.lastadapter.Type
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import app.BR
import app.R
import app.ui.binding.TrackItemBaseBinding
import com.google.android.material.appbar.AppBarLayout
import dashboard.ActivityResultListener
import dashboard.ProgressFragment
import app.ui.helpers.ReadingFormatter
import app.ui.helpers.argumentLazy
import app.ui.helpers.formatDistance
import app.ui.helpers.setVisible
import route.months.RouteMonthsChartDialog
import pl.lorletix.mobi.android.vwfs.dashboard.route.details.RouteDetailActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Track
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.TrackDailyStats
import pl.lorletix.mobi.android.vwfs.views.routes.ExtendedRoutesChartView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

class RoutesFragment : ProgressFragment(), TracksListView, RouteMonthsChartDialog.Callback, AppBarLayout.OnOffsetChangedListener, ActivityResultListener  {
    /**
     * These getters call findViewById on every access and throw through requireView when no view
     * exists, so they may only be read while the fragment has a view.
     */
    private val achievementContainer: LinearLayout get() = requireView().findViewById(R.id.achievementContainer)
    private val avgImageView: ImageView get() = requireView().findViewById(R.id.avgImageView)
    private val avgStateTextView: TextView get() = requireView().findViewById(R.id.avgStateTextView)
    private val avgTextView: TextView get() = requireView().findViewById(R.id.avgTextView)
    private val badTextView: TextView get() = requireView().findViewById(R.id.badTextView)
    private val centralizedTrackChartView: ExtendedRoutesChartView get() = requireView().findViewById(R.id.centralizedTrackChartView)
    private val goodTextView: TextView get() = requireView().findViewById(R.id.goodTextView)
    private val infoImageView: ImageView get() = requireView().findViewById(R.id.infoImageView)
    private val mediumTextView: TextView get() = requireView().findViewById(R.id.mediumTextView)
    private val recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
    private val scrollView: NestedScrollView get() = requireView().findViewById(R.id.scrollView)
    private val appBarLayout: AppBarLayout get() = requireView().findViewById(R.id.appBarLayout)
    private val scoreTextView: TextView get() = requireView().findViewById(R.id.scoreTextView)


    companion object {

        // The two argument keys must match the ones read by argumentLazy below and rewritten in
        // onSaveInstanceState.
        fun newInstance(ids: LongArray, selected: Long): RoutesFragment {
            val fragment = RoutesFragment()
            val args = Bundle()
            args.putLongArray("RoutesFragment.TRACKS_MONTHS", ids)
            args.putLong("RoutesFragment.TRACKS_SELECTED_MONTH", selected)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Bundle keys for the lists saved in onSaveInstanceState; the two delegated values are read
     * lazily from the arguments, so they take the arguments as they stand on first read.
     */
    private val PREF_TRACKS = "RoutesFragment.TRACKS"
    private val PREF_TRACKS_DAILY_STATS = "RoutesFragment.TRACKS_DAILY_STATS"
    private val PREF_TRACKS_MONTHS by argumentLazy<LongArray>("RoutesFragment.TRACKS_MONTHS")
    private val PREF_TRACKS_SELECTED_MONTH by argumentLazy<Long>("RoutesFragment.TRACKS_SELECTED_MONTH")

    /**
     * Created on first access in onViewCreated; its tracks and ids live only in memory, which is
     * why onSaveInstanceState copies them out.
     */
    private val presenter: TracksView by lazy { TracksPresenter(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dashboard_routes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Ids are assigned before either branch so the chart shows the months and the selected
        // month even while data is still loading.
        presenter.assignTrackIds(PREF_TRACKS_MONTHS, PREF_TRACKS_SELECTED_MONTH)

        // A fresh start loads the selected month; after recreation the saved lists are replayed
        // through the presenter, and a load is made only if either list is missing.
        if (savedInstanceState == null) {
            presenter.loadTrack(PREF_TRACKS_SELECTED_MONTH)
        } else {
            val tracks = savedInstanceState.getParcelableArrayList<Track>(PREF_TRACKS)?.toList()
            val tracksDailyStats = savedInstanceState.getParcelableArrayList<TrackDailyStats>(PREF_TRACKS_DAILY_STATS)?.toList()

            // The chart reads back the state it wrote into the same Bundle in onSaveInstanceState.
            centralizedTrackChartView.restoreState(savedInstanceState)

            if (tracks != null && tracksDailyStats != null) {
                presenter.assignTrackIds(PREF_TRACKS_MONTHS, PREF_TRACKS_SELECTED_MONTH)
                presenter.showTracks(tracks, tracksDailyStats)
            } else {
                presenter.loadTrack(PREF_TRACKS_SELECTED_MONTH)
            }
        }

        // The dialog gets the ids the chart reports; this fragment implements
        // RouteMonthsChartDialog.Callback, and its onMonthSelected loads the chosen month.
        centralizedTrackChartView.callback = object : ExtendedRoutesChartView.Callback {
            override fun onDatesSelected(ids: LongArray) {
                RouteMonthsChartDialog.newInstance(ids).showIn(childFragmentManager)
            }
            override fun startActivity(intent: Intent) {
                activity?.startActivity(intent)
            }
        }

        // Every touch on the scroll view is also fed to the list, and the listener returns the
        // list's result, so a touch the list consumes is not handled by the scroll view itself.
        scrollView.setOnTouchListener { _, e -> recyclerView.onTouchEvent(e) }

        // avgLabel holds the score last computed in showTrackList, or 0f before any list arrives.
        infoImageView.setOnClickListener { AverageDialogFragment.newInstance(avgLabel).show(childFragmentManager, null) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // putParcelableArrayList needs an ArrayList, so the presenter's lists are copied into new
        // ones.
        outState.putParcelableArrayList(PREF_TRACKS, ArrayList(presenter.tracks))
        outState.putParcelableArrayList(PREF_TRACKS_DAILY_STATS, ArrayList(presenter.trackDailyStats))
        // Rewriting the arguments with the presenter's current months makes a recreated fragment
        // start from the latest selection instead of the one given to newInstance.
        arguments?.putLongArray("RoutesFragment.TRACKS_MONTHS", presenter.trackIds)
        arguments?.putLong("RoutesFragment.TRACKS_SELECTED_MONTH", presenter.trackId)
        centralizedTrackChartView.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Presenter components are initialized in onStart and released in onStop, paired with
        // adding and removing the offset listener.
        presenter.initialize()
        appBarLayout.addOnOffsetChangedListener(this)
    }

    override fun onStop() {
        super.onStop()
        appBarLayout.removeOnOffsetChangedListener(this)
        presenter.uninitialize()
    }

    override fun showDailyStats(tracksDailyStats: List<TrackDailyStats>) {
        centralizedTrackChartView.setTracksDailyStats(tracksDailyStats)
    }

    override fun showSelectedIds(ids: LongArray) {
        centralizedTrackChartView.setDates(ids)
    }

    /**
     * For example, routes with style 30 over distance 10 and style 60 over distance 30 give (300 +
     * 1800) / 40 = 52.5, so the longer route pulls the average toward 60.
     */
    override fun showTrackList(tracks: List<Track>) {
        // Style of the routes averaged with their distances as weights
        val totalDistance = tracks.map { it.distance }.sum()
        // With no routes or zero total distance the score is 0f, which avoids dividing by zero.
        val averageScore = if (totalDistance > 0) tracks.weightedStyleSum() / totalDistance else 0f
        this.avgLabel = averageScore

        avgTextView.text = ReadingFormatter.formatTenthsFloat(averageScore)
        // The icon and the state label are both picked from the same averaged score.
        avgImageView.setImageResource(ReadingFormatter.bandResForTemperature(averageScore))
        avgStateTextView.text = getString(ReadingFormatter.colorResForTemperature(averageScore))
    }

    /**
     * Kept so the info dialog opened from infoImageView shows the latest average.
     */
    private var avgLabel: Float = 0f

    override fun showFilteredTracks(tracks: List<Track>) {
        // A new layout manager and adapter are built on every call, replacing the previous list
        // binding.
        recyclerView.layoutManager = LinearLayoutManager(context)

        val adapter = LastAdapter(tracks, BR.track)

        val builder = Type<TrackItemBaseBinding>(R.layout.item_route_history, null)
        // Each row shows the route's start time as a dd.MM.yyyy date in distanceView, its
        // formatted distance in nameView, and its style in durationView tinted by that value.
        builder.onBind {
            it.binding.track?.let { track ->
                it.binding.distanceView.text = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(track.startTime))
                it.binding.nameView.text = formatDistance(track.distance)
                it.binding.durationView.apply {
                    text = ReadingFormatter.formatTenths(track.style)
                    this.backgroundTintList = ReadingFormatter.colorStateForValue(requireContext(), track.style)
                }
            }
        }
        // The tapped track goes to RouteDetailActivity as an extra, started from the host activity
        // with request code 21912, the same code onActivityResult checks.
        builder.onClick {
            it.binding.track?.let { track ->
                activity?.let { actvity ->
                    val intent = Intent(context, RouteDetailActivity::class.java)
                    intent.putExtra("RouteDetailActivity.TRACK", track)
                    actvity.startActivityForResult(intent, 21912)
                }
            }
        }

        adapter.map(Track::class.java, builder).into(recyclerView)

        // Scrolls the list back to its first item
        val scroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return LinearSmoothScroller.SNAP_TO_START
            }
        }
        scroller.targetPosition = 0

        recyclerView.layoutManager?.startSmoothScroll(scroller)

        achievementContainer.setVisible(true)

        // The shown count is capped at 10: 14 routes display "10", 7 routes display "7".
        val lastTenRoutesCount = tracks.size
        scoreTextView.text = if (lastTenRoutesCount > 10) "10" else lastTenRoutesCount.toString()

        var good = 0
        var medium = 0
        var bad = 0

        // Ranges don't overlap, so a style of 35 counts as good, 36 as medium and 66 or more as
        // bad.
        tracks.forEach {
            if (it.style in 0..35) good += 1
            if (it.style in 36..65) medium += 1
            if (it.style in 66..Int.MAX_VALUE) bad += 1
        }

        goodTextView.text = good.toString()
        mediumTextView.text = medium.toString()
        badTextView.text = bad.toString()
    }

    override fun showTrackDeleted(id: Long) {
        // Forwards the id to the chart's setDate; onMonthSelected uses this to mark the newly
        // chosen month.
        centralizedTrackChartView.setDate(id)
    }

    override fun showTrackUpdates(tracks: List<Track>) {
        centralizedTrackChartView.setTracks(tracks)
    }

    override fun onMonthSelected(month: Long) {
        // The chart is updated at once, before the presenter's load for that month returns.
        showTrackDeleted(month)
        presenter.loadTrack(month)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result from the route detail screen started in showFilteredTracks
        // reopens the month screen through the chart.
        if (requestCode == 21912 && resultCode == Activity.RESULT_OK) {
            centralizedTrackChartView.openMonthActivity()
        }
    }

    private fun List<Track>.weightedStyleSum(): Float {
        // Each route's style is multiplied by its distance before summing; showTrackList divides
        // this by the total distance.
        return map({ it.style * it.distance }).sum().toFloat()
    }

    /**
     * Null when the parent fragment does not implement RefreshToggle, in which case app bar
     * offsets change nothing.
     */
    private var refreshToggle: RefreshToggle? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent = parentFragment
        // Only the parent fragment is checked, not the host activity.
        refreshToggle = if (parent is RefreshToggle) parent else null
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // An offset of 0 means the app bar is fully expanded; any collapse disables the toggle.
        refreshToggle?.setEnabled(verticalOffset == 0)
    }
}

/*
 * Shows one month of driven tracks: the tracks arrive as an intent extra, are listed in a
 * RecyclerView, and each row opens a detail screen. The overdue and required route counts come
 * back through the TrackStatsView callbacks after the presenter is given the month start, which is
 * the first track's start time. Those counts are kept in two fields that use -1 for "not loaded
 * yet" and are saved in the instance state. The activity then redraws from them instead of asking
 * the presenter again. The presenter is initialized in onStart and uninitialized in onStop, and
 * pull-to-refresh asks it for the same month again.
 */
package pl.lorletix.mobi.android.vwfs.dashboard.route.month

import com.github.nitrico.lastadapter.LastAdapter
import com.github.nitrico.lastadapter.Type
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import app.ui.binding.TrackItemBaseBinding
import app.ui.helpers.DistanceFormatter
import app.ui.helpers.ReadingFormatter
import app.ui.helpers.ThemeManager
import app.ui.helpers.intentExtraLazy
import app.ui.helpers.setTypefaceSpan
import model.Toggle2 as Toggle
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import pl.lorletix.mobi.android.vwfs.dashboard.oc.scoring.boundary.BoundaryInfoActivity
import pl.lorletix.mobi.android.vwfs.dashboard.route.details.RouteDetailActivity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Track
import pl.lorletix.mobi.android.vwfs.views.routes.RoutesMonthView
import presenter.TrackStatsPresenter
import presenter.TrackStatsPresenterImpl
import presenter.TrackStatsView
import res.BR
import res.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RoutesMonthActivity : BaseActivity(), TrackStatsView, AppBarLayout.OnOffsetChangedListener {

    /**
     * Read lazily from the intent on first access. The first element decides the month, so its
     * start time must fall in that month.
     */
    private val tracks: List<Track> by intentExtraLazy("RoutesDailyActivity.MONTH_TRACKS")
    /**
     * Stays 0 when the list is empty, and the month label is then left blank.
     */
    private var monthStartTime: Long = 0

    /**
     * -1 marks a count that has not arrived yet. Both counts must be set before the saved values
     * are redrawn.
     */
    private var overdueCount: Int = -1
    private var requiredCount: Int = -1

    /**
     * Created on first use, with this activity as the view that receives results.
     */
    private val presenter: TrackStatsPresenter by lazy {
        TrackStatsPresenterImpl(this)
    }

    /**
     * Swipe-to-refresh is allowed only while the app bar is fully expanded (offset 0).
     */
    override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
        findViewById<SwipeRefreshLayout>(R.id.srlRouteDailyRefresh).isEnabled = (verticalOffset == 0)
    }

    /**
     * Stores the counts first, so that onSaveInstanceState and onStart can redraw them without a
     * new request.
     */
    override fun showTrackCount(overdue: Int, required: Int) {
        overdueCount = overdue
        requiredCount = required
        findViewById<RelativeLayout>(R.id.rlRouteDailyContent).isVisible = true

        // With 3 tracks and required = 5 this gives "3 z 5".
        val routesDone = "${tracks.size} z $required"
        // Colours the first occurrence of the count text inside the formatted sentence, using the
        // highlight colour for the current day or night theme.
        val monthStatus = getString(R.string.text_month_boundary_done, routesDone).run {
            val spannable = SpannableString(this)
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this@RoutesMonthActivity, when(ThemeManager.resolveTheme(this@RoutesMonthActivity)) {
                    ThemeManager.ThemeMode.DAY -> R.color.highlight_day
                    ThemeManager.ThemeMode.NIGHT -> R.color.highlight_night
                })),
                indexOf(routesDone),
                indexOf(routesDone) + routesDone.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Makes the same range bold.
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                indexOf(routesDone),
                indexOf(routesDone) + routesDone.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannable
        }
        findViewById<TextView>(R.id.tvRouteDailyStatus).text = monthStatus
        findViewById<TextView>(R.id.tvRouteMonthInfo).text = resources.getQuantityString(R.plurals.routes_required, required, required)

        // One filled slot per driven route up to the required count, then empty slots for the rest
        val toggles = mutableListOf<Toggle>().apply {
            // For example, 7 tracks with required = 5 gives five filled slots. With 3 tracks,
            // three filled slots are added and then two empty ones.
            tracks.forEachIndexed { index, _ ->
                if (index < required) {
                    add(Toggle(true))
                }
            }
            // A negative count (more tracks than required) makes repeat run zero times, so the
            // total never goes past required.
            repeat(required - tracks.size) {
                add(Toggle(false))
            }
        }

        findViewById<RoutesMonthView>(R.id.rmvMonthOccurrences).setItems(toggles)

        // The plural text is built twice, once for the sentence and once for setTypefaceSpan,
        // which should bold only that part.
        val overdueStatus = "${getString(R.string.text_month_overdue)} ${resources.getQuantityString(R.plurals.routes_overdue, overdue, overdue)}".run {
            val spannable = SpannableString(this)

            spannable.setTypefaceSpan(resources.getQuantityString(R.plurals.routes_overdue, overdue, overdue), Typeface.BOLD)

            spannable
        }
        findViewById<TextView>(R.id.tvRouteDailyNotifications).text = overdueStatus
    }

    /**
     * Wires the listeners, computes the month start, binds the track list and fills the month
     * labels. Counts are not requested here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_routes_month)

        findViewById<ImageButton>(R.id.ibToolbarBack).setOnClickListener(::onBackClick)
        findViewById<TextView>(R.id.tvRouteDailyInfo).setOnClickListener(::onInfoClick)
        findViewById<SwipeRefreshLayout>(R.id.srlRouteDailyRefresh).setOnRefreshListener(::onRefresh)
        findViewById<LinearLayout>(R.id.llRouteDailyRoot).setOnTouchListener(::onListTouch)

        monthStartTime = if (tracks.isNotEmpty()) tracks[0].startTime else 0L

        findViewById<RecyclerView>(R.id.rvRouteDailyList).layoutManager = LinearLayoutManager(this)
        // Each Track is bound to the layout's track variable.
        val mapAdapter = LastAdapter(tracks, BR.track)
        mapAdapter.map(Track::class.java, Type<TrackItemBaseBinding>(R.layout.item_route_history, null).apply {
            onBind { holder ->
                holder.binding.run {
                    track?.let { track ->
                        distanceView.text = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(track.startTime))
                        nameView.text = DistanceFormatter.formatDistance(track.distance)
                        durationView.text = ReadingFormatter.instance.formatTenths(track.style)
                        durationView.backgroundTintList = ReadingFormatter.instance.colorStateForValue(this@RoutesMonthActivity, track.style)
                    }
                }
            }
            onClick { holder ->
                holder.binding.track?.run {
                    // Passes the clicked track itself as the extra for the detail screen.
                    startActivity(Intent(this@RoutesMonthActivity, RouteDetailActivity::class.java).apply {
                        putExtra("RouteDetailActivity.TRACK", this@run)
                    })
                }
            }
        }).into(findViewById(R.id.rvRouteDailyList))

        val label = if (monthStartTime != 0L) {
            // "LLLL" gives the stand-alone month name in the default locale, with its first letter
            // capitalized.
            SimpleDateFormat("LLLL", Locale.getDefault()).format(Date(monthStartTime)).capitalize()
        } else {
            ""
        }
        findViewById<TextView>(R.id.tvRouteMonthRequestStatus).text = getString(R.string.text_month_request_status, label)
        findViewById<TextView>(R.id.tvRouteMonthStatus).text = getString(R.string.text_month_status, label)
    }

    /**
     * Runs after onStart. On a first launch, or when the saved counts are still -1, it asks the
     * presenter. Otherwise it redraws from the saved counts.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        if (savedInstanceState == null) {
            //load presentation data
            presenter.setMonthStart(monthStartTime)
        } else {
            overdueCount = savedInstanceState.getInt(OVERDUE)
            requiredCount = savedInstanceState.getInt(REQUIRED)

            if (overdueCount == -1 || requiredCount == -1) {
                //load presentation data
                presenter.setMonthStart(monthStartTime)
            } else {
                //load saved data
                showTrackCount(overdueCount, requiredCount)
            }
        }
    }

    override
    fun onSaveInstanceState(outState: Bundle) {
        // The saved counts may be -1, which tells onPostCreate to load them again.
        super.onSaveInstanceState(outState)
        outState.putInt(OVERDUE, overdueCount)
        outState.putInt(REQUIRED, requiredCount)
    }

    /**
     * On a recreated activity the fields are still -1 here, because they are restored later in
     * onPostCreate. The redraw below therefore applies only when the screen returns from the
     * background.
     */
    override fun onStart() {
        super.onStart()
        findViewById<AppBarLayout>(R.id.abAppbar).addOnOffsetChangedListener(this)
        presenter.initialize()

        if (overdueCount != -1 && requiredCount != -1) {
            //load saved data
            showTrackCount(overdueCount, requiredCount)
        }
    }

    /**
     * Mirrors onStart, so the listener and the presenter are only active while the screen is
     * visible.
     */
    override fun onStop() {
        super.onStop()
        findViewById<AppBarLayout>(R.id.abAppbar).removeOnOffsetChangedListener(this)
        presenter.uninitialize()
    }

    override
    /**
     * Shows the message in the error container. Hiding it is left to showProgress(true).
     */
    fun showError(messageRes: Int) {
        findViewById<TextView>(R.id.tvRequestError).setText(messageRes)
        findViewById<RelativeLayout>(R.id.rlRequestErrorContainer).isVisible = true
    }

    override
    /**
     * The content goes INVISIBLE, not GONE, while loading, so the layout keeps its size. A stale
     * error is hidden at the same time.
     */
    fun showProgress(show: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.srlRouteDailyRefresh).isRefreshing = show
        if (show) {
            findViewById<RelativeLayout>(R.id.rlRouteDailyContent).visibility = View.INVISIBLE
            findViewById<RelativeLayout>(R.id.rlRequestErrorContainer).isGone = true
            findViewById<RelativeLayout>(R.id.rlRequestProgressContainer).isVisible = true
        } else {
            findViewById<RelativeLayout>(R.id.rlRequestProgressContainer).isGone = true
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onInfoClick(view: View) {
        startActivity(Intent(this, BoundaryInfoActivity::class.java))
    }

    /**
     * Asks for the counts of the same month again.
     */
    private fun onRefresh() {
        presenter.setMonthStart(monthStartTime)
    }

    /**
     * Passes touches on the root layout to the list, so drags outside it still scroll the tracks.
     */
    private fun onListTouch(view: View, motionEvent: MotionEvent): Boolean {
        return findViewById<RecyclerView>(R.id.rvRouteDailyList).onTouchEvent(motionEvent)
    }

    companion object {
        /**
         * Bundle keys for the two counts.
         */
        private const val OVERDUE = "RoutesMonthActivity.OVERDUE"
        private const val REQUIRED = "RoutesMonthActivity.REQUIRED"
    }
}

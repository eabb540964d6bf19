/*
 * Shows one month of track progress from a TrackMonthlyStats and an optional end time, both read
 * lazily from the arguments that newInstance writes. onViewCreated runs the binders in turn: the
 * month title, the done count, the remaining count, a horizontal list with one icon per required
 * track, then the end date. The count and date texts are styled the same way, bolding their
 * inserted value and colouring it by the current day or night theme. Every binder looks views up
 * through requireView, so none can run before the view exists.
 */
package app.boundary

import com.github.nitrico.lastadapter.Holder
import com.github.nitrico.lastadapter.LastAdapter
import com.github.nitrico.lastadapter.Type
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ColorRes
import app.resources2.DefaultFlags
import app.resources2.PluralRes
import app.resources2.ResourceIds2
import app.resources2.ResourceIds3
import app.resources2.ResourceIds4
import app.resources2.ResourceIds5
import app.ui.binding.ThumbOnlyBinding
import app.ui.helpers.ThemeManager
import app.ui.helpers.argumentLazy
import app.ui.helpers.setColorSpan
import app.ui.helpers.setTypefaceSpan
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.TrackMonthlyStats
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BoundaryMonthFragment : Fragment() {

    /**
     * Read from the arguments on first access, so the fragment must be built through newInstance
     * or the lookup has nothing to find.
     */
    private val trackMonthlyStats: TrackMonthlyStats by argumentLazy(ARG_TRACK_MONTHLY_STAT)

    /**
     * The end time of the monthly requirements in ms epoch time, 0 when not set
     **/
    private val boundaryEndDate: Long by argumentLazy(ARG_TRACK_BOUNDARY_END_DATE)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(ResourceIds5.fragmentBoundaryMonth, container, false)

    /**
     * The binders call requireView, which throws until onCreateView has returned a view, so they
     * belong here rather than in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindMonthTitle()
        bindDoneTracks()
        bindRemainingTracks()
        setupTrackList()
        bindBoundaryDate()
    }

    /**
     * A zero end time skips the whole block, and the end text view keeps whatever its layout
     * defines.
     */
    private fun bindBoundaryDate() {
        if (boundaryEndDate != 0L) {
            // Day, month and year as digits joined by hyphens, in the device's default locale and
            // time zone.
            val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            val date = sdf.format(Date(boundaryEndDate))

            val boundaryEnd = requireView().findViewById<TextView>(ResourceIds3.boundaryEndText)
            val coloredString = getString(ResourceIds4.boundaryEndDate, date)
            val spannableString = SpannableString(coloredString)
            // Passes the formatted date so the helper styles just that part of the message.
            spannableString.setTypefaceSpan(date, Typeface.BOLD)
            val highlightColor =
                when (ThemeManager.resolveTheme(context!!)) {
                    ThemeManager.ThemeMode.DAY -> ColorRes.highlightDay
                    ThemeManager.ThemeMode.NIGHT -> ColorRes.highlightNight
                }
            spannableString.setColorSpan(
                date,
                highlightColor
            )
            boundaryEnd.text = spannableString
        }
    }

    private fun bindMonthTitle() {
        // LLLL is the stand-alone month name, and some locales return it in lower case, so
        // capitalize raises its first letter for the title.
        val sdf = SimpleDateFormat("LLLL, yyyy", Locale.getDefault())
        val monthAndYear = sdf.format(Date(trackMonthlyStats.monthStartTime))
        val formattedMonth = monthAndYear.capitalize()
        requireView().findViewById<TextView>(ResourceIds3.monthTitleText).text =
            getString(ResourceIds4.monthTitle, formattedMonth)
    }

    private fun bindDoneTracks() {
        val doneTrackCount = trackMonthlyStats.doneTracksCount

        // A count of zero or less hides the text view, leaving its old text unset.
        if (doneTrackCount > 0) {
            // getQuantityString picks the plural form from the count, e.g. one form for 1 and
            // another for 3 in English, and inserts the number too.
            val countText = resources.getQuantityString(PluralRes.tracks, doneTrackCount, doneTrackCount)

            val message = resources.getString(ResourceIds4.resultDone, countText)

            val textView = requireView().findViewById<TextView>(ResourceIds3.doneTracksText)
            val spannableString = SpannableString(message)
            spannableString.setTypefaceSpan(countText, Typeface.BOLD)

            val highlightColor =
                when (ThemeManager.resolveTheme(context!!)) {
                    ThemeManager.ThemeMode.DAY -> ColorRes.highlightDay
                    ThemeManager.ThemeMode.NIGHT -> ColorRes.highlightNight
                }

            spannableString.setColorSpan(
                countText,
                highlightColor
            )
            textView.text = spannableString
            requireView().findViewById<TextView>(ResourceIds3.doneTracksText).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(ResourceIds3.doneTracksText).visibility = View.GONE
        }
    }

    private fun bindRemainingTracks() {
        // E.g. required 5 and done 3 gives 2 shown; done equal to or above required gives zero or
        // less, which hides the view.
        val remainingCount = trackMonthlyStats.requiredTracksCount - trackMonthlyStats.doneTracksCount
        if (remainingCount > 0) {
            // Plain digits with no plural form, unlike the done count.
            val countText = remainingCount.toString()
            val message = resources.getString(ResourceIds4.resultTodo, countText)

            val textView = requireView().findViewById<TextView>(ResourceIds3.remainingTracksText)
            val spannableString = SpannableString(message)
            spannableString.setTypefaceSpan(countText, Typeface.BOLD)
            val highlightColor =
                when (ThemeManager.resolveTheme(context!!)) {
                    ThemeManager.ThemeMode.DAY -> ColorRes.highlightDay
                    ThemeManager.ThemeMode.NIGHT -> ColorRes.highlightNight
                }
            spannableString.setColorSpan(
                countText,
                highlightColor
            )
            textView.text = spannableString
            requireView().findViewById<TextView>(ResourceIds3.remainingTracksText).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(ResourceIds3.remainingTracksText).visibility = View.GONE
        }
    }

    private fun setupTrackList() {
        val tracks = mutableListOf<RouteMonthItem>()
        for (i in 1..trackMonthlyStats.doneTracksCount) {
            tracks.add(RouteMonthItem(ResourceIds2.trackDone))
        }
        for (i in 1..trackMonthlyStats.requiredTracksCount - trackMonthlyStats.doneTracksCount) {
            tracks.add(RouteMonthItem(ResourceIds2.trackTodo))
        }

        requireView().findViewById<RecyclerView>(ResourceIds3.recyclerView).layoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL, false
            )
        // Each RouteMonthItem is drawn with the itemRouteMonth layout through ThumbOnlyBinding,
        // and TrackItemsMapper sets its icon on bind.
        LastAdapter(tracks, DefaultFlags.ENABLED)
            .map(
                RouteMonthItem::class.java,
                Type<ThumbOnlyBinding>(ResourceIds5.itemRouteMonth, null).also(TrackItemsMapper::mapTrackItems)
            )
            .into(requireView().findViewById(ResourceIds3.recyclerView))
    }

    private object TrackItemsMapper {

        fun mapTrackItems(builder: Type<ThumbOnlyBinding>) {
            builder.onBind(TrackIconBinder)
        }

        private object TrackIconBinder : (Holder<ThumbOnlyBinding>) -> Unit {

            override fun invoke(holder: Holder<ThumbOnlyBinding>) = bindIcon(holder)

            fun bindIcon(holder: Holder<ThumbOnlyBinding>) {

                // Uses the resource id the item was built with in setupTrackList; the !! throws if
                // the binding has no model when this runs.
                holder.binding.thumbnail.setImageResource(holder.binding.model!!.resId)
            }

        }
    }

    companion object {

        private const val ARG_TRACK_MONTHLY_STAT = "BoundaryMonthFragment.TRACK_MONTHLY_STAT"
        private const val ARG_TRACK_BOUNDARY_END_DATE = "BoundaryMonthFragment.TRACK_BOUNDARY_END_DATE"

        /**
         * Pass 0 as boundaryEndTime to leave the end date unshown.
         */
        fun newInstance(
            trackMonthlyStats: TrackMonthlyStats,
            boundaryEndTime: Long
        ): BoundaryMonthFragment =
            BoundaryMonthFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_TRACK_MONTHLY_STAT, trackMonthlyStats)
                    putLong(ARG_TRACK_BOUNDARY_END_DATE, boundaryEndTime)
                }
            }

    }
}

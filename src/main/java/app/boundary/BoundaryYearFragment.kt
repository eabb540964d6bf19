/*
 * Shows a yearly summary: two highlighted sentences for a track count and a minimum distance, and
 * a horizontal list of month bars built from per-month track statistics. newInstance packs the
 * list and the two numbers into the arguments Bundle, and the delegated properties read them back
 * under the same keys. onViewCreated fills both text views and then the list, and all three steps
 * need the inflated view. Each month row is coloured and sized by whether its month is before, in
 * or after the current one. Bar heights are scaled against the largest shown count across all
 * months.
 */
package app.boundary

import com.github.nitrico.lastadapter.LastAdapter
import com.github.nitrico.lastadapter.Type
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.RelativeLayout.ALIGN_BOTTOM
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ColorRes
import app.resources2.DefaultFlags
import app.resources2.DimenRes
import app.resources2.IdRes
import app.resources2.LayoutRes
import app.resources2.StringRes
import app.ui.binding.MonthlyStatsBaseBinding
import app.ui.helpers.ThemeManager
import app.ui.helpers.argumentLazy
import app.ui.helpers.getContextColor
import app.ui.helpers.setColorSpan
import app.ui.helpers.setTypefaceSpan
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.TrackMonthlyStats

class BoundaryYearFragment : Fragment() {

    /**
     * Resolved from the arguments under the keys written by newInstance, so the declared types
     * must match what newInstance stores.
     */
    private val trackMonthlyStatsArg by argumentLazy<List<TrackMonthlyStats>>(TRACK_MONTHLY_STATS_LIST)
    private val trackKmArg by argumentLazy<Int>(TRACK_KM)
    private val trackCountArg by argumentLazy<Int>(TRACK_COUNT)

    private val trackCount: Int
        get() = trackCountArg

    // Text colours of a freshly inflated month item, used to restore recycled holders.
    private var defaultMonthTextColors: ColorStateList? = null
    private var defaultValueTextColors: ColorStateList? = null

    /**
     * Hides the text when trackKm is zero or negative. Otherwise it builds the number, the
     * km_separator string and a literal "km" (for 250, "250" + separator + "km"), inserts that
     * into the boundary_minimum_km template, and bolds and tints only that substring.
     */
    private fun showMinimumKm() {

        val trackCountStringResId: Int
        val trackCountString: String

        if (trackKm > 0) {
            trackCountStringResId = StringRes.km_separator
            trackCountString = trackKm.toString() + getString(trackCountStringResId) + "km"

            val fullText = resources.getString(StringRes.boundary_minimum_km, trackCountString)
            val textView = requireView().findViewById<TextView>(IdRes.minimum_km_text)
            val formattedText = SpannableString(fullText)

            formattedText.setTypefaceSpan(trackCountString, Typeface.BOLD)

            // The when covers every ThemeMode, so a new mode must also be handled here and in
            // showTrackCountText.
            val colorResId = when (ThemeManager.resolveTheme(requireContext())) {
                ThemeManager.ThemeMode.DAY -> ColorRes.highlight_day
                ThemeManager.ThemeMode.NIGHT -> ColorRes.highlight_night
            }

            formattedText.setColorSpan(trackCountString, colorResId)
            textView.text = formattedText
        } else {
            val textView = requireView().findViewById<TextView>(IdRes.minimum_km_text)
            textView.visibility = View.GONE
        }

    }

    private fun setupRecyclerView() {
        // Sorted ascending by month start so the horizontal list runs from the oldest month.
        val monthlyStats = trackMonthlyStats.sortedWith(MonthStartComparator())

        // This is the scale reference for every bar. Taking the max on the unsorted list gives the
        // same value, and the !! throws if the list is empty.
        val maxTracksCount = trackMonthlyStats
            .maxByOrNull { MonthlyTracksCalculator.shownTracksCount(it) }
            .let { MonthlyTracksCalculator.shownTracksCount(it!!) }

        val monthViewsVisibilityItemBuilder: Type<MonthlyStatsBaseBinding> = Type(LayoutRes.item_boundary_month, null)
        monthViewsVisibilityItemBuilder.apply {
            // Runs on each bind, including recycled holders, so colours and typefaces changed by
            // one branch are set again in the others.
            onBind { holder ->
                val binding = holder.binding
                val monthStats = binding.stats!!
                // The first bind sees a freshly inflated holder, so these are the layout defaults.
                // Later binds may see recycled, recoloured views.
                if (defaultMonthTextColors == null) {
                    defaultMonthTextColors = binding.monthView.textColors
                    defaultValueTextColors = binding.valueView.textColors
                }
                when (MonthlyTracksCalculator.monthRelation(monthStats)) {
                    // Past month: the value shows tracks done. It is tinted goal reached when done
                    // is at least the required count (4 of 4) and goal missed otherwise (3 of 4).
                    // Header and divider both get the full bar height.
                    MonthRelation.PREVIOUS -> {
                        binding.divider.visibility = View.VISIBLE
                        binding.monthView.setTextColor(defaultMonthTextColors!!)
                        binding.monthView.setTypeface(null, Typeface.NORMAL)
                        binding.valueView.text =
                            binding.stats?.doneTracksCount.toString()
                        if ((binding.stats?.doneTracksCount!!) >= (binding.stats?.requiredTracksCount!!)) {
                            val colorRes = ColorRes.month_goal_reached
                            binding.valueView.setTextColor(getContextColor(colorRes))
                            binding.divider.backgroundTintList = ContextCompat.getColorStateList(requireContext(), colorRes)
                        } else {
                            val colorRes = ColorRes.month_goal_missed
                            binding.valueView.setTextColor(getContextColor(colorRes))
                            binding.divider.backgroundTintList = ContextCompat.getColorStateList(requireContext(), colorRes)
                        }
                        binding.headerView.layoutParams = createLayoutParams(maxTracksCount)
                        // Aligning to the header's bottom makes both bars share a bottom edge.
                        binding.divider.layoutParams = createLayoutParams(maxTracksCount)
                            .apply { addRule(ALIGN_BOTTOM, binding.headerView.id) }
                    }
                    // Current month: the value shows the larger of required and done, so required
                    // 5 and done 7 shows 7. The month name is bold in the current-month colour.
                    MonthRelation.SAME -> {
                        binding.divider.visibility = View.VISIBLE


                        binding.valueView.text =
                            (if ((binding.stats?.requiredTracksCount!!) >= (binding.stats?.doneTracksCount!!)) binding.stats?.requiredTracksCount else binding.stats?.doneTracksCount)!!.toString()
                        val colorRes = ColorRes.current_month

                        binding.valueView.setTextColor(getContextColor(colorRes))
                        binding.monthView.setTextColor(getContextColor(colorRes))
                        binding.monthView.setTypeface(null, Typeface.BOLD)
                        binding.divider.backgroundTintList = ContextCompat.getColorStateList(requireContext(), colorRes)
                        binding.headerView.layoutParams =
                            createLayoutParams(maxTracksCount, null)
                        // The header stays full height while the divider height is proportional to
                        // tracks done, so the divider fills part of the same column.
                        binding.divider.layoutParams = createLayoutParams(
                            maxTracksCount,
                            binding.stats?.doneTracksCount!!
                        )
                            .apply { addRule(ALIGN_BOTTOM, binding.headerView.id) }
                    }
                    // Future month: the divider is INVISIBLE rather than GONE, so it keeps its
                    // layout space. The value shows the required count, and its colour goes back
                    // to the captured default.
                    MonthRelation.NEXT -> {
                        binding.divider.visibility = View.INVISIBLE

                        binding.valueView.text =
                            binding.stats?.requiredTracksCount.toString()

                        binding.valueView.setTextColor(defaultValueTextColors!!)
                        binding.monthView.setTextColor(getContextColor(ColorRes.next_month_text))
                        binding.monthView.setTypeface(null, Typeface.NORMAL)

                        binding.headerView.layoutParams = createLayoutParams(maxTracksCount)
                    }
                }
            }
        }
        // A horizontal, non-reversed layout makes the sorted order read left to right, and every
        // TrackMonthlyStats item is bound through the single Type above.
        requireView().findViewById<RecyclerView>(IdRes.recyclerView)
            .apply { layoutManager = LinearLayoutManager(this@BoundaryYearFragment.context, LinearLayoutManager.HORIZONTAL, false) }
            .let {
                LastAdapter(monthlyStats, DefaultFlags.ENABLED)
                    .map(TrackMonthlyStats::class.java, monthViewsVisibilityItemBuilder)
                    .into(it)
            }

    }

    // Bar height is proportional to the tracks count relative to the month with the most tracks.
    private fun createLayoutParams(maxTracksCount: Int, doneTracksCount: Int? = null): RelativeLayout.LayoutParams {
        // Width is fixed at 20 bar units whatever the counts.
        val viewWidth = resources.getDimensionPixelSize(DimenRes.month_bar_unit) * 20
        // Zero done or a zero max gives height 0, which also avoids dividing by zero, and a null
        // done gives the full 90 units. Otherwise 90 units is divided by max before multiplying by
        // done, so integer division truncates first: unit 4 px, max 7, done 3 gives 360 / 7 = 51,
        // times 3 = 153 px rather than 154.
        val viewHeight =
            if (doneTracksCount == 0 || maxTracksCount == 0) 0 else doneTracksCount?.let {
                resources.getDimensionPixelSize(DimenRes.month_bar_unit) * 90 / maxTracksCount * it
            } ?: (resources.getDimensionPixelSize(DimenRes.month_bar_unit) * 90)

        return RelativeLayout.LayoutParams(viewWidth, viewHeight)
    }

    /**
     * Used only for the one-time sort of the adapter list.
     */
    private class MonthStartComparator : Comparator<TrackMonthlyStats> {
        override fun compare(first: TrackMonthlyStats, second: TrackMonthlyStats) =
            compareValues(first.monthStartTime, second.monthStartTime)
    }

    /**
     * Hidden when trackCount is not positive. Otherwise the plain number is inserted into
     * boundary_year_track_count, and that substring is bolded and tinted for the resolved theme,
     * as in showMinimumKm.
     */
    private fun showTrackCountText() {
        val trackCountStringResId: Int
        val trackCountString: String

        if (trackCount > 0) {
            trackCountStringResId = StringRes.boundary_year_track_count
            trackCountString = trackCount.toString()

            val fullText = resources.getString(trackCountStringResId, trackCountString)
            val textView = requireView().findViewById<TextView>(IdRes.track_count_text)
            val formattedText = SpannableString(fullText)

            formattedText.setTypefaceSpan(trackCountString, Typeface.BOLD)

            val colorResId = when (ThemeManager.resolveTheme(requireContext())) {
                ThemeManager.ThemeMode.DAY -> ColorRes.highlight_day
                ThemeManager.ThemeMode.NIGHT -> ColorRes.highlight_night
            }

            formattedText.setColorSpan(trackCountString, colorResId)
            textView.text = formattedText
        } else {
            val textView = requireView().findViewById<TextView>(IdRes.track_count_text)
            textView.visibility = View.GONE
        }
    }

    private val trackKm: Int
        get() = trackKmArg

    private val trackMonthlyStats: List<TrackMonthlyStats>
        get() = trackMonthlyStatsArg

    /**
     * The view is inflated with attachToRoot false, because the fragment manager adds it to the
     * container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutRes.fragment_boundary_year, container, false)

    /**
     * The three steps touch separate views and all call requireView, so they can run only from
     * here, after inflation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showTrackCountText()
        showMinimumKm()
        setupRecyclerView()
    }

    companion object {
        private const val TRACK_MONTHLY_STATS_LIST = "BoundaryYearFragment.TRACK_MONTHLY_STATS_LIST"
        private const val TRACK_KM = "BoundaryYearFragment.TRACK_KM"
        private const val TRACK_COUNT = "BoundaryYearFragment.TRACK_COUNT"

        fun newInstance(
            trackMonthlyStats: List<TrackMonthlyStats>,
            trackKm: Int,
            trackCount: Int
        ): BoundaryYearFragment {
            val fragment = BoundaryYearFragment()
            val args = Bundle()

            // The list is copied into an ArrayList because putParcelableArrayList accepts only
            // ArrayList. This also requires TrackMonthlyStats to be Parcelable.
            args.putParcelableArrayList(TRACK_MONTHLY_STATS_LIST, ArrayList(trackMonthlyStats))
            args.putInt(TRACK_KM, trackKm)
            args.putInt(TRACK_COUNT, trackCount)
            fragment.arguments = args
            return fragment
        }
    }
}

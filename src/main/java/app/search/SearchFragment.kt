/*
 * Runs a bottom-sheet search screen with a real SearchView and a tappable TextView that mirrors
 * its text. Typing reaches onQueryTextChange, which calls applyQuery. applyQuery puts a
 * SearchResultFragment into searchContainer and asks geocodeHelper to search. Results come back
 * through showGeocodeResults, which passes them to that child. Empty input or a reset calls
 * showResultsOrSuggestions to refill the container, and that step is skipped while fragmentBusy is
 * set. geocodeHelper is initialized in onStart and released in onStop, and searchLocked stops the
 * public show methods from changing which input is visible.
 */
package app.search

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import eventbus.EventBus2
import app.geocode.model.GeocodeQuery
import app.model2.ResetEvent
import app.logging.CrashReporter
import app.search2.SearchResultFragment
import app.ui.helpers.setVisible
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeDescription

class SearchFragment : BaseGeocodeFragment(), ResultsResetListener, GeocodeSelectionListener, SearchView.OnQueryTextListener {

    /**
     * Read lazily on first use, and requireArguments throws if the fragment has no arguments
     * bundle; create() always sets one.
     */
    private val isWorkArg by lazy { requireArguments().getBoolean(IS_WORK, false) }
    private val isHomeArg by lazy { requireArguments().getBoolean(IS_HOME, false) }
    /**
     * Built on first access with this fragment as its callback; onStart and onStop bracket its use
     * with initialize and release.
     */
    val geocodeHelper: GeocodeResultsView by lazy { GeocodeResultsPresenter(this, false) }

    /**
     * Null when the activity does not implement ActivityCallback, and then the back icon only
     * collapses the sheet.
     */
    private var host: ActivityCallback? = null
    /**
     * Last query that applyQuery accepted while attached; onQueryTextChange compares new text
     * against it to decide whether to search.
     */
    private var lastQuery: String = ""
    /**
     * Set from isFavourite only when applyQuery creates a new results fragment; while true,
     * showResultsOrSuggestions returns at once, so the results stay on screen.
     */
    private var fragmentBusy: Boolean = false
    /**
     * While true, showFakeSearchView and showSearchView do nothing; changed only through
     * setSearchLocked.
     */
    private var searchLocked = false


    /**
     * Incremented by applyQuery whenever a query is longer than lastQuery, before the attached
     * check.
     */
    private var growCount: Int = 0
    /**
     * True between onAttach and onDetach; applyQuery logs and stops when it is false.
     */
    private var attached: Boolean = false

    interface ActivityCallback {
        fun onBackRequested()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.attached = true
        // The as? cast leaves host null instead of throwing when the activity lacks the callback.
        host = requireActivity() as? ActivityCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.search_fragment, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(this)

        // Work mode shows the SearchView at once, picks a home or work hint from isHomeMode, drops
        // the container's bottom margin and focuses the input.
        if (isWorkMode()) {
            requireView().findViewById<SearchView>(R.id.searchView).setVisible(true)
            requireView().findViewById<TextView>(R.id.fakeSearchView).setVisible(false)


            if (isHomeMode()) {

                requireView().findViewById<SearchView>(R.id.searchView).queryHint = "Wpisz adres domu"
            } else {

                requireView().findViewById<SearchView>(R.id.searchView).queryHint = "Wpisz adres pracy"
            }


            val bottom = requireView().findViewById<RelativeLayout>(R.id.mainContainer)
            // This cast needs mainContainer to sit in a FrameLayout; any other parent throws
            // ClassCastException here.
            val lp = bottom.layoutParams as FrameLayout.LayoutParams
            lp.bottomMargin = 0
            bottom.layoutParams = lp
            requireView().findViewById<SearchView>(R.id.searchView).requestFocus()
        }

        // Tapping the TextView only expands the sheet; swapping in the SearchView is left to
        // showSearchView.
        requireView().findViewById<TextView>(R.id.fakeSearchView).setOnClickListener { expandSheet(it) }

        // The appcompat close button gets a new click listener, so tapping it runs resetSearch in
        // place of SearchView's own close handling.
        val closeButton = requireView().findViewById<SearchView>(R.id.searchView).findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)
        
        closeButton.setImageResource(R.drawable.close_icon)
        closeButton.setOnClickListener { resetSearch(it) }

        // The magnifier icon is restyled as a back arrow that collapses the sheet and then
        // notifies host.
        val backButton = requireView().findViewById<SearchView>(R.id.searchView).findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)
        backButton.setImageResource(R.drawable.back_icon)
        backButton.setOnClickListener { collapseSheet(it) }
        backButton.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorIcon))

        // onCloseSearch returns false, so SearchView still carries out its default close behaviour
        // after the container is reset.
        requireView().findViewById<SearchView>(R.id.searchView).setOnCloseListener {
            onCloseSearch()
        }
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false leaves submit to SearchView; searching is driven by text changes
        // instead.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Captured first because applyQuery overwrites lastQuery.
        val oldTxt = lastQuery


        // Blank text puts the placeholder back in hint colour, and any other text is copied into
        // the TextView in normal text colour.
        if (newText == null || newText.isBlank()) {
            requireView().findViewById<TextView>(R.id.fakeSearchView).text = "Dokąd jedziesz?"

            requireView().findViewById<TextView>(R.id.fakeSearchView).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorHint))

        } else {


            requireView().findViewById<TextView>(R.id.fakeSearchView).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorText))
            requireView().findViewById<TextView>(R.id.fakeSearchView).text = newText
        }

        // Search when the text changed, or when its last character was just deleted
        if ((oldTxt != newText && newText != "") || (newText == "" && oldTxt.length == 1)) {
            // Example: lastQuery "ab" changing to "abc" searches, and "a" cleared to "" searches
            // with "" so suggestions return. "ab" cleared straight to "" does not search, and a
            // null newText reaches applyQuery as null.
            applyQuery(newText, false)
        }
        // Returning false lets SearchView perform its default handling of the change.
        return false
    }

    override fun onStart() {
        super.onStart()
        geocodeHelper.initialize()
        // An existing results fragment is kept across stop and start; otherwise the container gets
        // its default child.
        if (!(childFragmentManager.findFragmentById(R.id.searchContainer) is SearchResultFragment)) {

            showResultsOrSuggestions()
        }
    }

    override fun onStop() {
        super.onStop()
        geocodeHelper.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        this.attached = false
    }

    override fun resetResults() {
        // Acts only when results are showing, and it switches them to the no-internet state.
        if (childFragmentManager.findFragmentById(R.id.searchContainer) is SearchResultFragment) {
            val fragment = childFragmentManager.findFragmentById(R.id.searchContainer) as? SearchResultFragment
            fragment?.showNoInternet()
        }
    }

    override fun onGeocodeSelected(geocode: String, isFavourite: Boolean, isGeoFragment: Boolean) {
        val searchView = requireView().findViewById<SearchView>(R.id.searchView)
        // The selection is applied 200 ms later through the SearchView's message queue, with
        // requireView used again inside submitGeocode.
        searchView.postDelayed({
            submitGeocode(geocode, isFavourite)
        }, 200)
    }

    override fun onGeocodePreview(geocode: String, enterKeyHit: Boolean, isGeoFragment: Boolean) {

        // With submit false the text is only filled in; onQueryTextChange may still react because
        // the text changed.
        requireView().findViewById<SearchView>(R.id.searchView).setQuery(geocode, false)
        if (enterKeyHit) {

            requireView().findViewById<SearchView>(R.id.searchView).requestFocus()
            // Enter confirms the previewed text as a non-favourite selection, which goes through
            // the same delayed path.
            onGeocodeSelected(geocode, false, isGeoFragment)
        }
    }

    override fun showGeocodeResults(results: List<GeocodeDescription>) {
        // Results that arrive when no SearchResultFragment is in the container are dropped.
        if (childFragmentManager.findFragmentById(R.id.searchContainer) is SearchResultFragment) {
            val fragment = childFragmentManager.findFragmentById(R.id.searchContainer) as? SearchResultFragment
            fragment?.showResults(results)
        }
    }

    private fun onCloseSearch(): Boolean {

        if (childFragmentManager.findFragmentById(R.id.searchContainer) is SearchResultFragment) {

            showResultsOrSuggestions()
        }


        return false
    }

    /**
     * The text is set first, then applyQuery is called directly so that isFavourite reaches it;
     * the text-change path always passes false.
     */
    private fun submitGeocode(query: String, isFavourite: Boolean) {
        requireView().findViewById<SearchView>(R.id.searchView).setQuery(query, false)
        applyQuery(query, isFavourite)
    }

    private fun applyQuery(query: String?, isFavourite: Boolean) {

        // Null goes back to suggestions without touching lastQuery, growCount or the helper.
        if (query == null) {
            if (childFragmentManager.findFragmentById(R.id.searchContainer) is SearchResultFragment) {

                showResultsOrSuggestions()
            }
            return
        }

        if (query.length > lastQuery.length) {
            growCount++
        }


        // A detached call returns before lastQuery is updated or a search starts, so the next text
        // change still compares against the older query.
        if (!attached) {
            CrashReporter.logException(IllegalStateException("Not attached"))
            return
        }
        if (query.isEmpty()) {

            if (childFragmentManager.findFragmentById(R.id.searchContainer) is SearchResultFragment) {

                showResultsOrSuggestions()
            }
        } else {

            // commit() runs the replacement later, unlike the commitNow() in
            // showResultsOrSuggestions, so findFragmentById may not return the new child right
            // away.
            if (childFragmentManager.findFragmentById(R.id.searchContainer) !is SearchResultFragment) {
                childFragmentManager
                    .beginTransaction()
                    .replace(R.id.searchContainer, SearchResultFragment())
                    .commit()
                fragmentBusy = isFavourite
            }
        }
        // Reached for both empty and non-empty queries, so an empty string is also sent to the
        // helper.
        lastQuery = query
        geocodeHelper.search(query)

    }

    private fun expandSheet(view: View) {
        // Does nothing when geocodeListener supplies no bottom sheet behaviour.
        geocodeListener.getBottomSheetBehavior2()?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun collapseSheet(view: View) {
        geocodeListener.getBottomSheetBehavior2()?.state = BottomSheetBehavior.STATE_COLLAPSED
        host?.onBackRequested()
    }

    private fun isWorkMode(): Boolean = isWorkArg

    private fun isHomeMode(): Boolean = isHomeArg

    /**
     * commitNow applies the swap at once, so later checks for a SearchResultFragment see the new
     * child. Work mode always gets a fresh results fragment, and other modes get
     * GeocodeStartFragment.
     */
    fun showResultsOrSuggestions() {
        if (fragmentBusy) return

        if (isWorkMode()) {
            childFragmentManager.beginTransaction().replace(R.id.searchContainer, SearchResultFragment()).commitNow()


        } else {
            childFragmentManager.beginTransaction().replace(R.id.searchContainer, GeocodeStartFragment()).commitNow()
        }
    }

    fun showFakeSearchView() {
        if (!searchLocked) {
            // Clearing a non-empty query also goes through onQueryTextChange, which restores the
            // TextView placeholder before the views are swapped.
            requireView().findViewById<SearchView>(R.id.searchView).setQuery("", true)

            if (childFragmentManager.findFragmentById(R.id.searchContainer) is SearchResultFragment) {
                showResultsOrSuggestions()
            }

            requireView().findViewById<SearchView>(R.id.searchView).setVisible(false)
            requireView().findViewById<TextView>(R.id.fakeSearchView).setVisible(true)
        }
    }

    fun showSearchView() {
        if (!searchLocked) {
            // The visibility check makes repeat calls do nothing, so focus, refresh and the
            // keyboard toggle happen once per reveal.
            if (requireView().findViewById<SearchView>(R.id.searchView).visibility != View.VISIBLE) {
                requireView().findViewById<TextView>(R.id.fakeSearchView).setVisible(false)
                requireView().findViewById<SearchView>(R.id.searchView).setVisible(true)
                requireView().findViewById<SearchView>(R.id.searchView).requestFocus()
                val fragment = childFragmentManager.findFragmentById(R.id.searchContainer)
                if (fragment is GeocodeStartFragment) {
                    fragment.refreshChildren()
                }
                showKeyboard()
            }
        }
    }

    private fun hideKeyboard() {
        ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)?.let {
            // windowToken is read through view?, so a missing view passes null.
            it.hideSoftInputFromWindow(view?.windowToken, 0)
        }
    }

    private fun showKeyboard() {
        ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)?.let {
            // toggleSoftInput flips the keyboard state instead of only showing it, which is why
            // the caller guards it with the visibility check.
            it.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
    }


    /**
     * Handler for the close button; unlike resetSearchState, it keeps focus and leaves the
     * keyboard alone.
     */
    private fun resetSearch(view: View) {


        requireView().findViewById<SearchView>(R.id.searchView).setQuery("", false)
        requireView().findViewById<TextView>(R.id.fakeSearchView).text = "Dokąd jedziesz?"

        requireView().findViewById<TextView>(R.id.fakeSearchView).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorHint))
        showResultsOrSuggestions()


    }

    /**
     * Public reset that also drops focus and hides the keyboard after refilling the container.
     */
    fun resetSearchState() {
        requireView().findViewById<SearchView>(R.id.searchView).setQuery("", false)
        requireView().findViewById<TextView>(R.id.fakeSearchView).text = "Dokąd jedziesz?"

        requireView().findViewById<TextView>(R.id.fakeSearchView).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorHint))
        showResultsOrSuggestions()

        requireView().findViewById<SearchView>(R.id.searchView).clearFocus()


        hideKeyboard()


    }


    companion object Factory {
        /**
         * The "Home_work" key holds the work flag, and IS_HOME holds the home flag.
         */
        private const val IS_WORK: String = "Home_work"
        private const val IS_HOME: String = "is_home"


        /**
         * isHome only changes the hint, and only when isWork is also true; with both false the
         * fragment uses GeocodeStartFragment for suggestions.
         */
        fun create(isWork: Boolean = false, isHome: Boolean = false): SearchFragment {
            val fragment = SearchFragment()
            val bundle = Bundle()
            bundle.putBoolean(IS_WORK, isWork)
            bundle.putBoolean(IS_HOME, isHome)
            fragment.arguments = bundle
            return fragment
        }
    }

    fun isSearchLocked() = searchLocked

    fun setSearchLocked(locked: Boolean) {
        // The flag is stored before showFakeSearchView runs, so when unlocking, that method's own
        // guard already sees false.
        searchLocked = locked

        if (locked) {
            requireView().findViewById<TextView>(R.id.fakeSearchView).setVisible(false)

            requireView().findViewById<SearchView>(R.id.searchView).setVisible(false)
        } else {
            showFakeSearchView()
        }
    }

    /**
     * Posts a ResetEvent and removes the GeocodeQuery entry from EventBus2, then unlocks, which
     * clears the query and brings back the TextView.
     */
    fun reopenPicker() {

        EventBus2.post(ResetEvent())
        EventBus2.remove(GeocodeQuery::class.java)
        setSearchLocked(false)

    }
}

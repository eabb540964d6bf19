/*
 * Drives a form with a post code, a city and a street, whose views subclasses supply through
 * abstract getters. A valid post code sent to PostCodePresenter fills the city spinner. A chosen
 * city plus three or more typed street characters sends a debounced query to StreetPresenter,
 * whose results fill the street dropdown. selectedItem holds the picked street. It is cleared when
 * the post code turns invalid, when a city is picked or when the street text changes.
 * applyInputMode does all the wiring, the presenters run between onStart and onStop, and progress
 * goes to a ProgressHost found on attach.
 */
package addresslookup

import adapters.IdLabelAdapter
import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.resources2.R
import app.ui.helpers.KeyboardUtils
import app.validation.IdentifierValidator
import app.validation.FieldErrors
import com.tiper.MaterialSpinner
import producttypes.ReportType
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.HogaCity
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.HogaStreet
import pl.lorletix.mobi.android.vwfs.views.SpinnerView

abstract class AddressFragment : Fragment(), PostCodeContract.PostCodeCallback, StreetContract.StreetCallback {
    /**
     * The street pair picked from the dropdown. It is set only by an item click, so a null value
     * means the street text was typed but not confirmed.
     */
    var selectedItem: Pair<Long, String>? = null
    protected var streetEnabled: Boolean = false
    protected var editable: Boolean = false
    protected var progressHost: ProgressHost? = null
        private set
    /**
     * This is lazy because it needs context!!, which is only present once the fragment is
     * attached.
     */
    private val streetAdapter: IdLabelAdapter by lazy {
        IdLabelAdapter(context!!, R.layout.list_item_layout, dropDownLayoutRes = R.layout.list_item_1, items = mutableListOf())
    }
    protected val postCodePresenter: PostCodeContract by lazy { PostCodePresenter(this) }
    protected val streetPresenter: StreetContract by lazy { StreetPresenter(this) }
    /**
     * Handler() takes the looper of the thread that creates it. Here it only delays and cancels
     * street lookups.
     */
    private val handler = Handler()

    abstract fun getValidationMode(): ReportType

    abstract fun getPostCodeInput(): EditText

    abstract fun getCitySpinner(): SpinnerView

    abstract fun getStreetInput(): AppCompatAutoCompleteTextView

    abstract fun getNextInput(): EditText

    abstract fun isStreetLocked(): Boolean

    override fun onStreetsLoaded(streets: List<HogaStreet>) {
        streetAdapter.items.run {
            clear()
            addAll(streets.map { it.id to it.displayName })
        }
        streetAdapter.notifyDataSetChanged()
    }

    override fun onStreetsFailed() {
    }

    /**
     * When exactly one city comes back, it is selected at once. For example, a post code with a
     * single city needs no tap on the spinner.
     */
    override fun onCitiesLoaded(cities: List<HogaCity>) {
        getCitySpinner().run {
            setItems(cities.map { it.id to it.displayName })
            if (cities.size == 1) {
                selectById(cities[0].id)
            }
        }
    }

    override fun onLookupFailed() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment that implements ProgressHost is preferred over the activity. If
        // neither implements it, progressHost stays null and every progress call does nothing.
        progressHost = parentFragment as? ProgressHost ?: context as? ProgressHost
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The four listed report types only disable input and add no listeners. Every other type
     * enables input and wires all the lookups below. Because this reads the abstract view getters,
     * it can only run once those views exist.
     */
    protected fun applyInputMode() {
        when (getValidationMode()) {
            ReportType.NORMAL,
            ReportType.TRUNCATE,
            ReportType.TRUNCATE_NORMAL,
            ReportType.NORMAL_ALMOST -> {
                progressHost?.setInputEnabled(false)
            }
            else -> {
                progressHost?.setInputEnabled(true)
                // A pull-to-refresh repeats the city lookup only for a valid post code with no
                // city chosen yet. Otherwise it just stops the refresh indicator.
                progressHost?.addRefreshListener(SwipeRefreshLayout.OnRefreshListener {
                    if (IdentifierValidator.isValidPostalCode(getPostCodeInput().text.toString()) && !getCitySpinner().hasSelection()) {
                        postCodePresenter.requestPostCode(getPostCodeInput().text.toString())
                    } else {
                        progressHost?.showProgress(false)
                    }
                })
                getPostCodeInput().addTextChangedListener(object : TextWatcher {
                    // last post code that was sent for lookup
                    var previousText: String? = getPostCodeInput().text.toString()

                    override fun afterTextChanged(editable: Editable?) {
                    }

                    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                        // Example: "12-345" is valid and sent once. Deleting a character makes it
                        // invalid, so previousText becomes null and the city and street are
                        // cleared. Typing "12-345" again sends it again.
                        if (IdentifierValidator.isValidPostalCode(charSequence.toString())) {
                            if (previousText != charSequence.toString()) {
                                postCodePresenter.requestPostCode(charSequence.toString())
                                previousText = charSequence.toString()
                            }
                        } else {
                            previousText = null
                            getCitySpinner().clearItems()
                            selectedItem = null
                            getStreetInput().setText("")
                        }
                    }
                })

                // When the city list has items, Done hides the keyboard if a street is already
                // picked and otherwise opens the spinner. The action is consumed even when the
                // list is empty.
                getPostCodeInput().setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        getCitySpinner().run {
                            if (hasItems()) {
                                if (selectedItem != null) {
                                    KeyboardUtils.hideKeyboard(activity)
                                } else {
                                    performClick()
                                }

                            }
                        }
                        true
                    } else {
                        false
                    }
                }
                getCitySpinner().onItemSelectedListener = (object : SpinnerView.PairSelectionListener {
                    override fun onItemSelected(parent: MaterialSpinner, view: View?, position: Int, id: Long) {

                    }

                    // A new city makes any earlier street invalid. Focus and the keyboard move to
                    // the street field unless the form is editable or the street is locked.
                    override fun onPairSelected(item: Pair<Long, String>) {
                        selectedItem = null
                        getStreetInput().run {
                            setText("")
                            if (!editable && !isStreetLocked()) {
                                requestFocus()
                                KeyboardUtils.showKeyboard(activity)
                            }
                        }
                    }

                    override fun onNothingSelected(parent: MaterialSpinner) {

                    }
                })
                getStreetInput().apply {
                    setAdapter(streetAdapter)
                    // The text is set before selectedItem because setText runs the street
                    // TextWatcher, which clears selectedItem. In the other order, the pick would
                    // be lost at once.
                    setOnItemClickListener { _, _, i, _ ->
                        streetAdapter.getPairAt(i).also { pair ->
                            setText(pair.second)
                            selectedItem = pair
                            FieldErrors.setFieldError(this, null)
                            getNextInput().requestFocus()
                            KeyboardUtils.showKeyboard(activity)
                        }
                    }
                    // The action is always consumed. Pressing it without a picked street shows the
                    // REM_E0 error on the field.
                    setOnEditorActionListener { _, _, _ ->
                        if (selectedItem == null) {
                            FieldErrors.setFieldError(this, R.string.REM_E0)
                        }
                        true
                    }
                    addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                        }

                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                            selectedItem = null
                            // A lookup needs at least three characters and a change in length
                            // within the edited span. Typing "Mai" (count 1, before 0) qualifies.
                            // Replacing one letter with another (count equals before) does not.
                            if (s.length >= 3 && (count > before || count < before)) {
                                getCitySpinner().selectedItem?.also { city ->
                                    // debounce the street lookup while typing
                                    this@AddressFragment.handler.apply {
                                        // Each qualifying keystroke cancels the pending lookup.
                                        // Only text that stays unchanged for 300 ms is sent, with
                                        // the selected city's id as city.first.
                                        removeCallbacksAndMessages(null)
                                        postDelayed({
                                            streetPresenter.requestStreets(city.first, getPostCodeInput().text.toString(), s.toString())
                                        }, 300)
                                    }
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Both presenters are started here and stopped in onStop, so lookups are tied to the
        // fragment's started period.
        postCodePresenter.initialize()
        streetPresenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        postCodePresenter.uninitialize()
        streetPresenter.uninitialize()
    }

    /**
     * The presenters call this through ProgressView, and it forwards to the host if there is one.
     */
    override fun showProgress(show: Boolean) {
        progressHost?.showProgress(show)
    }
}

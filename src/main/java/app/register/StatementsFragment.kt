/*
 * Builds a registration consent screen from statement groups supplied by subclasses, one checkbox
 * per consent type, plus an optional header and footer and a "select all" box. Every checkbox is
 * registered in an insertion-ordered map keyed by consent type, and that map drives syncing,
 * validation, highlighting and submission. A shared listener keeps the "select all" box and the
 * individual boxes consistent. Submitting first checks that every required type is ticked, then
 * writes the checked codes into a view model shared with the activity and requests registration.
 * Codes coming back from that view model, or from a permission result, re-check or mark the
 * matching boxes.
 */
package app.register

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import app.resources2.MainApplication
import app.R
import com.google.android.material.checkbox.MaterialCheckBox
import app.consent.ConsentType
import app.ui.helpers.DownloadHelper
import text.links.ClickableLinkProcessor
import text.links.LinkTextFactory
import app.model.RegistrationStatus
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.lorletix.mobi.android.vwfs.activities.webview.WebViewActivity
import registration.PermissionResultListener
import registration.RegistrationFormViewModel
import registration.RegistrationFragment
import consent.statements.ConsentStatement
import consent.statements.StatementResourceMapper
import java.util.Locale

abstract class StatementsFragment : RegistrationFragment(), PermissionResultListener {
    /**
     * Koin's sharedViewModel scopes this to the host activity, so the selected codes are shared
     * with the other registration fragments of that activity.
     */
    private val viewModel: RegistrationFormViewModel by sharedViewModel()
    /**
     * Insertion order equals on-screen order, so validation stops at the topmost unchecked
     * required box and submitted codes follow screen order. A duplicate type replaces the earlier
     * entry, which leaves the earlier checkbox visible but untracked.
     */
    private val checkBoxes = LinkedHashMap<ConsentType, CheckBox>()

    /**
     * Used to select/deselect all statements depending on what happened
     * to the "Select All"-checkbox, and to keep that checkbox in sync
     * when a single statement changes.
     */
    private val checkedChangeListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
            if (view == requireView().findViewById<MaterialCheckBox>(R.id.selectAllStatements)) {
                // Each box shares this listener, so every assignment here runs the else branch and
                // re-syncs "select all". When checking three boxes, "select all" is silently set
                // false after the first and second and back to true after the third.
                for (checkBox in checkBoxes.values) {
                    checkBox.isChecked = isChecked
                }
                if (isChecked) {
                    // Scroll to the submit button after a short delay.
                    val scrollToRequiredStatementsRunnable = Runnable { requireView().findViewById<NestedScrollView>(R.id.statementsScrollView).smoothScrollTo(0,
                        requireView().findViewById<CardView>(R.id.btnSubmit).top) }

                    val selectAll = requireView().findViewById<NestedScrollView>(R.id.statementsScrollView)
                    // The scroll to the submit button's top is posted on the scroll view's queue
                    // and runs 300 ms later.
                    selectAll.postDelayed(scrollToRequiredStatementsRunnable, 300)
                }

            } else {
                val selectAll: MaterialCheckBox = requireView().findViewById(R.id.selectAllStatements)
                // The listener is detached while syncing. Otherwise, unchecking one box while all
                // were checked would set "select all" to false and run the branch above,
                // unchecking every statement.
                selectAll.setOnCheckedChangeListener(null)
                // areAllChecked is true for an empty map, so with no statements the box is set
                // checked.
                selectAll.isChecked = areAllChecked()
                selectAll.setOnCheckedChangeListener(this)
            }
        }
    }

    /**
     * Built on first use, by a PDF link or a permission result. It takes whatever activity the
     * fragment has at that moment.
     */
    protected val downloader: DownloadHelper by lazy {
        val downloadService = MainApplication.appContext
            .getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        DownloadHelper(activity, downloadService)
    }

    /**
     * Called repeatedly while building and validating; the list order is the display order.
     */
    abstract fun getGroups(): List<ConsentStatement>

    /**
     * Matched against getGroups entries with contains (equality), and their types are drawn bold
     * and required on submit.
     */
    abstract fun getRequiredGroups(): List<ConsentStatement>

    /**
     * Null means no header is inflated; the footer method below works the same way.
     */
    abstract fun getHeaderLayoutRes(): Int?

    abstract fun getFooterLayoutRes(): Int?

    open fun getTitleResId(): Int = R.string.registration_statements_title

    private fun areAllChecked() = checkBoxes.values.all { it.isChecked }

    private fun inflateHeaderViews() {
        // The container is passed only for layout parameters; attachToRoot is false, so the view
        // is added explicitly afterwards.
        getHeaderLayoutRes()?.let {
            LayoutInflater.from(requireContext())
                .inflate(it, requireView().findViewById(R.id.statementsHeader), false)
                .run {
                    requireView().findViewById<LinearLayout>(R.id.statementsHeader).addView(this)
                }
        }
    }

    private fun inflateFooterViews() {
        getFooterLayoutRes()?.let {
            LayoutInflater.from(requireContext())
                .inflate(it, requireView().findViewById(R.id.statementsFooter), false)
                .run {
                    requireView().findViewById<LinearLayout>(R.id.statementsFooter).addView(this)
                }
        }
    }

    private fun addStatementGroups() {
        for (group in getGroups()) {
            val statementHeaderView = LayoutInflater.from(requireActivity())
                .inflate(
                    R.layout.item_statement_group_header_view,
                    requireView().findViewById(R.id.statementsContainer),
                    false
                )

            val statementSeparatorView = LayoutInflater.from(requireActivity())
                .inflate(
                    R.layout.item_statement_separator,
                    requireView().findViewById(R.id.statementsContainer),
                    false
                )

            val statementView = statementHeaderView.findViewById<LinearLayout>(R.id.statementsHeaderContainer)
            val statementHeader = statementHeaderView.findViewById<TextView>(R.id.headerText)
            // If no header text resource is given, hide the header text
            if (group.code != 0) statementHeader.text = getString(group.code)
            else statementHeader.visibility = View.GONE

            // Add the separator before the first group that is not required
            val firstGroupWithoutRequiredStatements =
                getGroups().firstOrNull { !getRequiredGroups().contains(it) }
            // Identity comparison, so the separator goes in once, before the first non-required
            // group. If every group is required, firstOrNull yields null and no separator is
            // added.
            if (group === firstGroupWithoutRequiredStatements) {
                requireView().findViewById<LinearLayout>(R.id.statementsContainer).addView(statementSeparatorView)
            }

            // Added after any separator so the separator sits above this group's header.
            requireView().findViewById<LinearLayout>(R.id.statementsContainer).addView(statementHeaderView)

            for (key in group.types) {
                val checkBoxView = LayoutInflater.from(requireActivity())
                    .inflate(
                        R.layout.item_statement_checkbox_view,
                        requireView().findViewById(R.id.statementsContainer),
                        false
                    )
                // The cast requires the item layout's root to be a CheckBox.
                val checkBox = checkBoxView as CheckBox


                // Boxes live in the group header's inner container, which is why scrollToStatement
                // climbs two parents to find the group.
                statementView.addView(checkBox)

                // All boxes share one layout id, so the framework must not save and restore their
                // state. Checked state comes from the view model observer instead.
                checkBox.isSaveEnabled = false
                checkBoxes[key] = checkBox

                // Bold is re-applied to every required type already in the map on each pass. After
                // the last box is added, all required types that have a box are bold.
                getRequiredGroups().forEach { group ->
                    group.types.forEach { type ->
                        checkBoxes.entries.firstOrNull { it.key == type }?.value?.setTypeface(null, Typeface.BOLD)
                    }
                }

                checkBox.setOnCheckedChangeListener(checkedChangeListener)

                // The statement text may contain link markup, which the parser below turns into
                // clickable spans on the checkbox label.
                val urlString = getString(StatementResourceMapper.getStatementResId(key))
                // Toggles the box, then posts the drawable jump and the link handling to run after
                // that state change.
                val urlListener: (String) -> Unit = { link ->
                    // Toggle the checkbox and make sure the new look is shown
                    checkBox.toggle()
                    checkBox.post {
                        checkBox.jumpDrawablesToCurrentState()
                        handleLinkClicked(link)
                    }
                }

                val clickableLink = ClickableLinkProcessor
                    .create(requireContext())
                    .setClickAction(urlListener)
                    .setColor(R.color.theme_button_color_secondary)
                    .build()

                val linkTextFormatter = LinkTextFactory.createParser(clickableLink)

                linkTextFormatter
                    .parse(urlString)
                    .bind(checkBox)

            }
        }
    }

    /**
     * Any link containing "pdf" anywhere, in any case, is downloaded; for example ".../Terms.PDF"
     * is. Other links open in an external activity if one resolves, otherwise in the in-app
     * WebViewActivity.
     */
    private fun handleLinkClicked(link: String) {
        // For PDFs
        if ("pdf" in link.lowercase(Locale.getDefault())) {
            downloader.startDownload(link)
        } else {
            // For links
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            val launchViaBrowser = intent.resolveActivity(requireActivity().packageManager) != null

            if (launchViaBrowser) {
                startActivity(intent)
            } else {
                WebViewActivity.start(activity, link)
            }
        }
    }

    private fun observeStatements() {
        // Observed with the fragment as owner and registered in onCreate, before any box exists.
        // It only checks boxes and never unchecks them, and codes without a box are ignored.
        viewModel.selectedIndexes.observe(this) { indexes: IntArray ->
            // Check the boxes that are selected
            indexes.forEach { i ->
                checkBoxes.entries.firstOrNull { it.key.code == i }?.value?.isChecked = true
            }
        }
    }

    private fun onSubmitClick(v: View) {
        // Nothing is submitted unless every required type is checked.
        if (validateStatements()) {
            submitChecked()
            requestRegistration()
        }
    }

    private fun validateStatements(): Boolean {
        // The outer loop over the map makes the first failure the topmost unchecked required box,
        // which is the one scrolled to.
        for ((key, checkBox) in checkBoxes) {
            for (group in getRequiredGroups()) {
                if (key in group.types && !checkBox.isChecked) {
                    // Scroll to the required statement and
                    // highlight the unchecked statements
                    // Also show errors
                    scrollToStatement(key)
                    highlightUnchecked()
                    return false
                }
            }
        }
        return true
    }

    private fun scrollToStatement(key: ConsentType) {
        // Expects the key to have a checkbox; a missing one throws a NullPointerException.
        val checkbox = checkBoxes[key]!!
        val group = checkbox.parent.parent as ViewGroup
        // top is measured within the group's own parent and used directly as the scroll offset.
        val scrollToY = group.top

        requireView().findViewById<NestedScrollView>(R.id.statementsScrollView).smoothScrollTo(0, scrollToY)
    }

    private fun highlightUnchecked() {
        for (group in getRequiredGroups()) {
            group.types.forEach { key ->
                checkBoxes.entries.firstOrNull { it.key == key }?.value?.let {
                    // Checked required boxes are reset to the primary color, which clears error
                    // coloring from an earlier attempt.
                    if (!it.isChecked) it.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.theme_text_color_error)) else it.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.theme_text_color_primary))
                }
            }
        }

        // Skipped when controller is null.
        controller?.showError(R.string.error_required_statements)
    }

    private fun submitChecked() {
        // Replaces the whole selection. For example, boxes with codes 1, 2 and 3, where 1 and 3
        // are checked, give [1, 3]. The observer then re-checks only boxes that are already
        // checked.
        viewModel.selectedIndexes.setValue(checkBoxes.entries
            .filter { it.value.isChecked }
            .map { it.key.code }
            .toIntArray())
    }

    /**
     * For STATEMENTS_REQUIRED, statements holds consent codes: the view scrolls to the first,
     * colors each matching box as an error and shows the error message. Every other status is
     * ignored.
     */
    override fun onPermissionsResult(status: RegistrationStatus, statements: IntArray) {
        when (status) {
            RegistrationStatus.STATEMENTS_REQUIRED -> {
                // Scroll to first required statement
                if (statements.isNotEmpty()) scrollToStatement(ConsentType.fromCode(statements.first()))
                for (statement in statements) {
                    checkBoxes
                        .entries
                        .firstOrNull { element -> element.key.code == statement }
                        ?.value
                        ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.theme_text_color_error))
                }
                controller?.showError(R.string.error_required_statements)
            }
            else -> {

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here so values set before the view exists are delivered once the boxes are
        // built.
        observeStatements()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_registration_statements, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each part goes into its own container, so this call order does not affect where header,
        // groups and footer appear.
        inflateFooterViews()
        addStatementGroups()
        inflateHeaderViews()

        view.findViewById<CardView>(R.id.btnSubmit).setOnClickListener(View.OnClickListener(::onSubmitClick))
        // Same listener as the statement boxes; the identity check inside it tells the two cases
        // apart.
        view.findViewById<MaterialCheckBox>(R.id.selectAllStatements).setOnCheckedChangeListener(checkedChangeListener)
        view.findViewById<TextView>(R.id.formTitle).text = getString(getTitleResId())
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            // A NullPointerException from the downloader is swallowed, and the permission result
            // is then dropped.
            downloader.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } catch (e: NullPointerException) {
            // Ignored
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

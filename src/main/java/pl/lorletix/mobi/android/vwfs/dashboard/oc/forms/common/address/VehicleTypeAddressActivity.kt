/*
 * Shows an address form fragment and returns the entered address to the caller. Intent extras,
 * keyed by the companion constants, set up the fragment, the screen title and an optional info
 * dialog. onCreate sets the layout before looking up views, and it builds the fragment and the
 * dialog only on first creation. The confirm button asks the fragment in the container to validate
 * itself. If that succeeds and an address comes back, the activity finishes with RESULT_OK and the
 * address under the ADDRESS key.
 */
package pl.lorletix.mobi.android.vwfs.dashboard.oc.forms.common.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import addresslookup.PersonType
import addresslookup.Validatable
import addresslookup.VehicleTypeAddressFragment
import app.address.AddressModel
import app.dialog.SimpleDialogFragment
import app.resources2.PrimaryResourceIds
import app.resources2.StringIds
import app.resources2.ViewIds
import app.ui.helpers.intentExtraLazy
import eligibility.ProductEligibility.FormField
import producttypes.ReportType
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity

class VehicleTypeAddressActivity : BaseActivity() {

    private val addressType: ReportType by intentExtraLazy(
        ADDRESS_TYPE
    )

    /**
     * A non-null value means an existing address is being edited: it switches the header to the
     * edit title and is passed to the fragment as its subject.
     */
    private val address: AddressModel? by intentExtraLazy(
        ADDRESS
    )

    private val subjectType: PersonType by intentExtraLazy(
        SUBJECT_TYPE
    )

    private val titleRes: Int? by intentExtraLazy(
        TITLE
    )

    private val infoDialogDescription: Int? by intentExtraLazy(
        INFO_DIALOG_DESCRIPTION
    )

    /**
     * Turns the IntArray extra into form fields and drops each id that FormField.fromValue maps to
     * null. For example, two ids of which only one is known give a one-element list.
     */
    private val disableFields by lazy {
        intentExtraLazy<IntArray>(DISABLE_FIELDS).value.let { disableFields ->
            return@lazy disableFields.asIterable().mapNotNull { id ->
                FormField.fromValue(
                    id
                )
            }.toList()
        }
    }

    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(ViewIds.fragmentContainer, fragment)
            .commitNow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(PrimaryResourceIds.activityVehicleTypeAddress)
        findViewById<ImageButton>(ViewIds.backButton).setOnClickListener { this.onBackClick(it) }
        if (address != null) findViewById<TextView>(ViewIds.titleText).setText(StringIds.editAddressTitle)
        findViewById<CardView>(ViewIds.confirmButton).setOnClickListener { this.onConfirmClick(it) }
        // On recreation the fragment manager restores the fragment already in the container, so
        // replacing it here would throw away what the user entered.
        if (savedInstanceState == null) replaceFragment(
            VehicleTypeAddressFragment.newInstance(
                addressType = addressType,
                subject = address,
                subjectType = subjectType,
                title = titleRes,
                disableFields = disableFields
            )
        )
        // The same check stops the info dialog from being shown again after recreation.
        if (savedInstanceState == null) infoDialogDescription?.let { showInfoDialog(it) }
    }

    private fun onBackClick(view: View) {
        this.finish()
    }

    private fun onConfirmClick(view: View) {
        val fragment = supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)
        // Assumes the container fragment implements Validatable. When validation fails, nothing
        // happens and the activity stays open.
        if ((fragment as Validatable).validate()) {
            // A null result leaves the activity open without setting a result.
            val address = fragment.getValidator() ?: return
            setResult(Activity.RESULT_OK, Intent().apply {
                // The result reuses the ADDRESS key that the caller used for input, so one
                // constant serves both directions.
                putExtra(ADDRESS, address)
            })
            finish()
        }
    }

    /**
     * Only the message changes between calls. The title and the confirm text are fixed, and the
     * positive action adds no behaviour.
     */
    protected fun showInfoDialog(description: Int) {
        SimpleDialogFragment.Builder().apply {
            setTitle(StringIds.infoDialogTitle)
            setMessage(description)
            setPositiveText(StringIds.infoDialogConfirm)
            setPositiveAction { }
        }.build().showDialog(supportFragmentManager)
    }

    /**
     * Keys are prefixed with the class name and are internal, so callers in the same module can
     * build the launching intent.
     */
    companion object {
        internal const val ADDRESS_TYPE = "VehicleTypeAddressActivity.ADDRESS_TYPE"
        internal const val ADDRESS = "VehicleTypeAddressActivity.ADDRESS"
        internal const val SUBJECT_TYPE = "VehicleTypeAddressActivity.SUBJECT_TYPE"
        internal const val TITLE = "VehicleTypeAddressActivity.TITLE"
        internal const val INFO_DIALOG_DESCRIPTION = "VehicleTypeAddressActivity.INFO_DIALOG_DESCRIPTION"
        internal const val DISABLE_FIELDS = "VehicleTypeAddressActivity.DISABLE_FIELDS"
    }
}

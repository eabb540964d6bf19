/*
 * Shows a vehicle form with a policy begin date and a numeric field, prefilled from the shared
 * `OcCheckOfferModel`, and writes the input back to it after validation. `onViewCreated` wires the
 * date picker, fills the fields, and then enables or disables the date by consent. That order
 * matters, because filling may first reset consent to false. The `Protection` value carries the
 * number in `type` and the begin date as a millisecond timestamp in `id`.
 */
package app.ui.addresses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.address.OcCheckOfferModel
import app.address.OcCheckOfferModel.Consent
import app.address.OcCheckOfferModel.Protection
import app.datepicker.DateInputDialog
import app.resources2.R
import app.ui.base.BaseFragment
import app.ui.helpers.DateUtil
import app.ui.helpers.setInputEnabled
import app.ui.helpers.weakRef
import app.validation.FieldErrors
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import com.google.android.material.textfield.TextInputEditText

open class VehicleFormFragment : BaseFragment() {
    /**
     * Each read looks the view up again through `requireView`, which throws outside the time a
     * view exists.
     */
    private val etVehicleBeginPolicyDate: TextInputEditText get() = requireView().findViewById(R.id.etVehicleBeginPolicyDate)
    private val etVehicleFirstKilometerAge: TextInputEditText get() = requireView().findViewById(R.id.etVehicleFirstKilometerAge)


    override fun getPreviousPage(): BaseFragment? = null

    override fun getNextPage(): BaseFragment = ui.vehicle.VehicleFormFragment()

    protected open val viewModel: OcCheckOfferModel by sharedViewModel()

    /**
     * With no saved protection and a known `currentTimestamp`, the date defaults to the following
     * day, rolling over month and year at their ends, and consent is reset to false.
     */
    private fun fillFormFields() {
        if (viewModel.protection.value == null) currentTimestamp?.run {
            val date = DateUtil
                .getCalendar(this)
                .apply { add(Calendar.DAY_OF_YEAR, 1) }
                .timeInMillis
            etVehicleBeginPolicyDate.setText(SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Date(date)))

            viewModel.consent.setValue(Consent(false))
        }

        // A saved protection overrides the defaults, formatting `id` with the same day-month-year
        // pattern used above.
        viewModel.protection.value?.run {

            etVehicleFirstKilometerAge.setText("$type")

            id?.run {
                val timestamp = this
                etVehicleBeginPolicyDate.setText(SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Date(timestamp)))
            }
        }

        // `progressValue`, when present, wins over both earlier values for the numeric field and
        // locks it; `toInt` drops any fraction, so 12.9 becomes 12.
        progressValue?.toInt()?.apply {

            etVehicleFirstKilometerAge.setText("$this").also {
                etVehicleFirstKilometerAge.setInputEnabled(false)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_form_vehicle, container, false)

    override fun onDestroyView() = super.onDestroyView()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `context!!` throws if the fragment is detached when clicked; the dialog is handed weak
        // references only.
        etVehicleBeginPolicyDate.setOnClickListener {
            DateInputDialog(context!!.weakRef(), etVehicleBeginPolicyDate.weakRef()).show()
        }
        fillFormFields()
        applyBeginDateEditable()
    }

    /**
     * The `&&` short-circuits, so the numeric check runs only when the date is not blank.
     */
    override fun validate(): Boolean = FieldErrors.isNotBlank(etVehicleBeginPolicyDate) && FieldErrors.isNumeric(etVehicleFirstKilometerAge)

    /**
     * Called once validation passes, this replaces the shared protection with what the form
     * currently shows.
     */
    override fun onValidated() {
        viewModel.protection.value = readVehicleInput()
    }

    /**
     * When consent has no value the field keeps its current enabled state; otherwise `granted`
     * decides whether the date can be edited.
     */
    private fun applyBeginDateEditable() {
        viewModel.consent.value?.run {
            etVehicleBeginPolicyDate.setInputEnabled(granted)
        }
    }

    /**
     * `toInt` throws `NumberFormatException` on text that is not an `Int`, such as a value beyond
     * the `Int` range.
     */
    fun readVehicleInput(): Protection = Protection(
        type = etVehicleFirstKilometerAge.text.toString().toInt(),
        id = DateUtil.parseDate(etVehicleBeginPolicyDate.text.toString())
    )

}

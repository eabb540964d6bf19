/*
 * Lets the user pick a new end date for the policy and sends it as an IdRequest through a
 * Downloader, closing with RESULT_OK only when the server answers POLICY_OK. The Long timestamp
 * from the launching intent fills the date field and sets where the date dialog opens. Confirm,
 * the server callbacks and the progress indicator form one cycle: confirm shows progress, and
 * every callback hides it. The downloader is initialized in onStart and uninitialized in onStop,
 * so requests belong to the screen's visible lifetime.
 */
package pl.lorletix.mobi.android.vwfs.dashboard.oc.policy

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ImageButton
import androidx.cardview.widget.CardView
import app.auth.ProtobufResponse
import app.datepicker.DateInputDialog
import app.insurance.IdRequest
import app.insurance.PolicyStatusResponse
import app.model.PolicyStatus
import resources.R
import app.ui.helpers.intentExtraLazy
import app.ui.helpers.parseDate
import app.ui.helpers.weakRef
import app.validation.FieldErrors
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import downloader.Downloader
import kotlinx.coroutines.Dispatchers
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import time.Clock

internal class ChangePolicyEndDateActivity : BaseActivity(), Downloader.Listener<IdRequest, PolicyStatusResponse> {

    /**
     * Read lazily from the intent extra under TIMESTAMP_EXTRA and treated as epoch milliseconds,
     * both when formatting the field and when opening the dialog.
     */
    private val timestamp: Long by intentExtraLazy(TIMESTAMP_EXTRA)

    /**
     * Built on first use, which happens in onStart. The Main dispatcher matters because the
     * listener callbacks touch views.
     */
    private val presenter: Downloader<IdRequest, PolicyStatusResponse> by lazy {
        Downloader.Builder<IdRequest, PolicyStatusResponse>(this)
            .setDispatcher(Dispatchers.Main)
            .build()
    }

    /**
     * Server-side errors are handled exactly like a network failure: progress is hidden and the
     * generic error is shown.
     */
    override fun onCustomError(request: IdRequest, responseError: ProtobufResponse) {
        onNetworkFail(request)
    }

    override fun onNetworkFail(request: IdRequest) {
        showProgress(false)
        showDefaultError()
    }

    override fun onSuccess(request: IdRequest, response: PolicyStatusResponse) {
        showProgress(false)
        // Only POLICY_OK closes the screen. POLICY_NOT_CHANGEABLE shows the message from its own
        // resId, and any other status shows the generic error. In both error cases the screen
        // stays open so the user can pick another date.
        when (response.policyStatus) {
            PolicyStatus.POLICY_OK -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            PolicyStatus.POLICY_NOT_CHANGEABLE -> {
                showError(response.policyStatus.resId)
            }
            else -> showDefaultError()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_policy_end_date)

        findViewById<ImageButton>(R.id.buttonBack).setOnClickListener { finish() }
        findViewById<CardView>(R.id.buttonConfirm).setOnClickListener {
            // If the blank check fails, no request is sent and progress is never shown.
            if (FieldErrors.isNotBlank(findViewById<TextInputEditText>(R.id.inputInsuranceDate))) {
                showProgress(true)
                // The field's text is in dd.MM.yyyy form, written by the prefill below or by the
                // dialog, and parseDate turns it into the request's id.
                presenter.sendRequest(
                    IdRequest(parseDate(findViewById<TextInputEditText>(R.id.inputInsuranceDate).text.toString()))
                )
            }
        }

        // The field is not focusable, so the keyboard never opens and a tap goes straight to the
        // click listener that opens the dialog.
        findViewById<TextInputEditText>(R.id.inputInsuranceDate).isFocusable = false
        findViewById<TextInputEditText>(R.id.inputInsuranceDate).setOnClickListener {
            // The dialog gets weak references to the activity and to the field, so it does not
            // keep them alive after the screen is gone.
            DateInputDialog(
                weakRef(),
                findViewById<TextInputEditText>(R.id.inputInsuranceDate).weakRef(),
                ".",
                time = timestamp
            ).apply {
                // The picker opens at the timestamp passed to the dialog and cannot go below the
                // current time.
                datePicker.minDate = Clock.now()
                setMessage("Data ko\u0144ca ubezpieczenia")
                // The dialog itself is passed as the positive button's listener.
                setButton(DialogInterface.BUTTON_POSITIVE, "Potwierd\u017a", this)
                show()
            }
        }

        // The end icon empties the field, which makes the confirm check fail until a date is
        // picked again.
        findViewById<TextInputLayout>(R.id.inputInsuranceDateLayout)?.setEndIconOnClickListener {
            findViewById<TextInputEditText>(R.id.inputInsuranceDate).text?.clear()
        }

        // The prefill uses the device's default locale and time zone. For example, a timestamp of
        // 86400000 shows "02.01.1970" in a UTC zone.
        findViewById<TextInputEditText>(R.id.inputInsuranceDate).setText(
            SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(timestamp))
        )
    }

    override fun onStart() {
        super.onStart()
        presenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        presenter.uninitialize()
    }

    companion object {
        /**
         * Callers must put a Long under this key, because the lazy timestamp above reads it as
         * Long.
         */
        const val TIMESTAMP_EXTRA = "ChangePolicyEndDateActivity.TIMESTAMP_EXTRA"
    }
}

/*
 * Drives one page of a multi-step form that reads an integer from etVehicleFirstKilometerAge and,
 * for demo users, also shows four consent checkboxes and an e-mail field. The number is kept in
 * the OfferViewModel's stepState: onViewCreated copies it into the field, and onValidated writes
 * the parsed text back. Whether the consent block is shown and required depends on isDemoUser(),
 * asked of the presenter cast to OcPreCheckOfferController. onViewCreated and validate each make
 * that check, so the boxes that are shown are the same boxes that are validated. Back navigation
 * picks the previous page from enabledState.
 */
package app.ui.addresses

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.address.OfferViewModel
import app.device.Registry
import app.financing.ListSelectionFragment
import app.financing.OwnerTypeFragment
import app.resources2.R
import app.ui.base.BaseFragment
import app.validation.FieldErrors
import app.viewmodel.ViewModelStoreHolder
import app.viewmodel3.fragmentViewModel
import pl.lorletix.mobi.android.vwfs.activities.webview.WebViewActivity
import demo.status.DemoStatusView as OcPreCheckOfferController
import text.links.ClickableLinkProcessor
import text.links.LinkTextFactory
import android.widget.LinearLayout
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class PreCheckOfferFragment : BaseFragment() {
    /**
     * Each view getter looks its view up again on every access through requireView(), so reading
     * one before onViewCreated or after onDestroyView throws IllegalStateException.
     */
    private val c_agreement1_checkbox: MaterialCheckBox get() = requireView().findViewById(R.id.c_agreement1_checkbox)
    private val c_agreement2_checkbox: MaterialCheckBox get() = requireView().findViewById(R.id.c_agreement2_checkbox)
    private val c_agreement3_checkbox: MaterialCheckBox get() = requireView().findViewById(R.id.c_agreement3_checkbox)
    private val c_demo_infoarea: LinearLayout get() = requireView().findViewById(R.id.c_demo_infoarea)
    private val c_email_edittext: TextInputEditText get() = requireView().findViewById(R.id.c_email_edittext)
    private val c_email_textinput: TextInputLayout get() = requireView().findViewById(R.id.c_email_textinput)
    private val cbSharePersonalData3: MaterialCheckBox get() = requireView().findViewById(R.id.cbSharePersonalData3)
    private val etVehicleFirstKilometerAge: TextInputEditText get() = requireView().findViewById(R.id.etVehicleFirstKilometerAge)


    /**
     * The owner is built from requireActivity(), not from this fragment.
     */
    val viewModel: OfferViewModel by fragmentViewModel(owner = { ViewModelStoreHolder.fromStoreOwner(requireActivity()) })

    override fun onValidated() {
        // toInt() throws on non-numeric text, so this relies on the field passing the
        // FieldErrors.isNumeric check in validate(). For example, the text "120" stores 120.
        viewModel.stepState.value = etVehicleFirstKilometerAge.text.toString().toInt()
    }

    /**
     * The !! throws if enabledState holds null. True goes back to OwnerTypeFragment, and false
     * goes to ListSelectionFragment.
     */
    override fun getPreviousPage(): BaseFragment = when (viewModel.enabledState.value!!) {
        true -> OwnerTypeFragment()
        else -> ListSelectionFragment()
    }

    override fun getNextPage(): BaseFragment {
        TODO("not implemented")
    }

    /** The last page: a valid form hands the collected data back to the caller. */
    override fun submit() {
        // clearFields is reached only when validateForm() returns true, and nothing happens when
        // presenter is null.
        if (validateForm()) presenter?.clearFields()
    }

    override fun onBackPressed() {
        // The presenter is asked to go back only while isActiveStep() is true; otherwise the press
        // is ignored here.
        if (isActiveStep()) {
            presenter?.goBack()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pre_check_offer, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restores an earlier stored number, so 120 becomes the text "120". With null nothing is
        // set, and the layout's own text stays.
        viewModel.stepState.value?.let{
            step: Int -> etVehicleFirstKilometerAge.setText(step.toString())

        }

        // When a profile exists, its e-mail is prefilled, but the field is only made visible for
        // demo users below.
        val profileData = Registry.profileProvider.getAccountProfileInfo()
        profileData?.let {
            c_email_edittext.setText(it.email)
        }

        // The cast throws if the presenter is not an OcPreCheckOfferController.
        val presenter = presenter as OcPreCheckOfferController
        if (presenter.isDemoUser()) {
            c_demo_infoarea.visibility = View.VISIBLE
            c_email_textinput.visibility = View.VISIBLE

            // Turns the links in the last checkbox's label into clickable text coloured
            // link_highlight, then binds the parsed text back onto that checkbox.
            LinkTextFactory
                .createParser(ClickableLinkProcessor
                .create(context!!)
                .setClickAction({ url ->
                    cbSharePersonalData3.toggle()
                    // A link tap toggles the box. The posted block runs on a later message-loop
                    // pass, where jumpDrawablesToCurrentState skips the checkbox animation before
                    // the link is opened.
                    cbSharePersonalData3.post {
                        cbSharePersonalData3.jumpDrawablesToCurrentState()

                        // The check ignores case, so a URL ending in Terms.PDF goes to
                        // fileDownloader and every other URL takes the intent branch.
                        when (url.lowercase().endsWith("pdf")) {
                            true -> fileDownloader.startDownload(url)
                            false -> {
                                Intent(Intent.ACTION_VIEW, Uri.parse(url)).also {
                                    // An external ACTION_VIEW activity is started only when one
                                    // resolves. When none does, the URL opens in WebViewActivity.
                                    when (it.resolveActivity(activity!!.packageManager) != null) {
                                        true -> startActivity(it)
                                        false -> WebViewActivity.start(activity, url)
                                    }
                                }
                            }
                        }}
                    }
                )   .setColor(R.color.link_highlight)
                    .build())
                    .parse(cbSharePersonalData3.text.toString())
                    .bind(cbSharePersonalData3)
        } else {
            // Non-demo users see no consent block, and validate() skips the boxes for them.
            c_demo_infoarea.visibility = View.GONE
        }
    }

    override fun validate(): Boolean {
        val areAllBoxChecked = if ((presenter as OcPreCheckOfferController).isDemoUser()) {
            // Every unchecked box is highlighted; the view scrolls to the last one found.
            var scrollTarget: View? = null
            if (!c_agreement1_checkbox.isChecked) {
                c_agreement1_checkbox.setTextColor(ContextCompat.getColor(context!!, R.color.error_text));
                scrollTarget = c_agreement1_checkbox
            }
            if (!c_agreement2_checkbox.isChecked) {
                c_agreement2_checkbox.setTextColor(ContextCompat.getColor(context!!, R.color.error_text));
                scrollTarget = c_agreement2_checkbox
            }
            if (!c_agreement3_checkbox.isChecked) {
                c_agreement3_checkbox.setTextColor(ContextCompat.getColor(context!!, R.color.error_text));
                scrollTarget = c_agreement3_checkbox
            }
            if (!cbSharePersonalData3.isChecked) {
                cbSharePersonalData3.setTextColor(ContextCompat.getColor(context!!, R.color.error_text));
                scrollTarget = cbSharePersonalData3
            }
            scrollTarget?.let {
                scrollView?.smoothScrollTo(0, it.top)
            }
            // Example: with boxes 1 and 3 unchecked, both turn error_text, the view scrolls to the
            // top of box 3, and this yields false.
            c_agreement1_checkbox.isChecked and c_agreement2_checkbox.isChecked and c_agreement3_checkbox.isChecked and cbSharePersonalData3.isChecked
        } else {
            true
        }

        // The infix and does not short-circuit, so FieldErrors.isNumeric is still called when a
        // consent box has already failed.
        return FieldErrors.isNumeric(etVehicleFirstKilometerAge) and areAllBoxChecked
    }
}

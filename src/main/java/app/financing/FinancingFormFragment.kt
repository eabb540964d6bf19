/*
 * Serves as the first page of the financing flow, where the user picks a customer type and a
 * financing product from two radio groups, and an extra checkbox is shown only for credit. The
 * radio buttons are inflated from the enum values and kept in two maps keyed by enum. Restoring,
 * validation and buildFormData use these maps to translate between buttons and values. On
 * validation the selection is written as an OfferViewModel.Financing into the activity-scoped view
 * model, and it is restored from there when the view is recreated. Touch listeners on each button
 * open an explanation dialog, and client-type labels are shortened after layout when too wide.
 */
package app.financing

import app.address.OfferViewModel
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.ButtonTouchListener
import app.R
import app.ui.base.BaseFragment
import com.google.android.material.checkbox.MaterialCheckBox
import app.dialog.SimpleDialogFragment
import app.model.CustomerType
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import producttypes.ProductType

open class FinancingFormFragment : BaseFragment() {

    // Shared with the hosting activity
    val viewModel: OfferViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(null, null, { ViewModelOwner.from(requireActivity()) }, OfferViewModel::class, null)
    }

    /**
     * Both maps are filled in onViewCreated, and because the keys are enum values, a recreated
     * view overwrites the old buttons instead of adding more entries.
     */
    private val clientTypeButtons = mutableMapOf<CustomerType, RadioButton>()
    private val financingButtons = mutableMapOf<ProductType, RadioButton>()

    override fun getNextPage(): BaseFragment? = OwnerTypeFragment()
    override fun getPreviousPage(): BaseFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.financing_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The buttons must exist before restoreSelectedRadios looks them up, and the checkbox
        // visibility is then computed from the restored checks.
        bindClientTypeButtons()
        bindFinancingButtons()
        restoreSelectedRadios()
        updateCreditCheckboxVisibility()
        view.findViewById<RadioGroup>(R.id.rgFinancingType).setOnCheckedChangeListener { group, checkedId ->
            onFinancingChecked(group, checkedId)
        }
        view.findViewById<ImageView>(R.id.financing_info_button).setOnClickListener {
            onInfoClick(it)
        }

        // Posted so it runs after layout, because before then the buttons have width 0 and every
        // label would fall back to secondCode.
        view.findViewById<RadioGroup>(R.id.rgClientType).post {
            adjustButtonLabels()
        }
    }

    private fun bindClientTypeButtons() {
        CustomerType.values().filter { it != CustomerType.UNKNOWN_CUSTOMER_TYPE }.forEach { clientType ->
            val radioButton = inflateTextItem(
                R.layout.fwk_radio_button_text_item,
                requireView().findViewById<RadioGroup>(R.id.rgClientType),
                clientType.firstCode
            ) as RadioButton

            radioButton.setOnTouchListener(ClientTypeTouchListener(radioButton, this, clientType))
            clientTypeButtons[clientType] = radioButton
        }
    }

    private fun bindFinancingButtons() {
        ProductType.values().forEach { producttypes ->
            val radioButton = inflateTextItem(
                R.layout.fwk_radio_button_text_item,
                requireView().findViewById<RadioGroup>(R.id.rgFinancingType),
                producttypes.titleRes
            ) as RadioButton

            radioButton.setOnTouchListener(FinancingTypeTouchListener(radioButton, this, producttypes))
            financingButtons[producttypes] = radioButton
        }
    }

    private fun updateCreditCheckboxVisibility() {
        // With no checked button the key is null, which hides the checkbox.
        val selectedFinancing = financingButtons.entries.firstOrNull { it.value.isChecked }?.key
        if (selectedFinancing == ProductType.CREDIT) {
            requireView().findViewById<MaterialCheckBox>(R.id.financing_credit_checkbox).visibility = View.VISIBLE
        } else {
            requireView().findViewById<MaterialCheckBox>(R.id.financing_credit_checkbox).visibility = View.GONE
        }
    }

    private fun restoreSelectedRadios() {
        val financing = viewModel.financingState.value

        financing?.let {
            // The Pair first values are the code and id written by buildFormData, mapped back
            // through fromCode and fromId. A key with no button, such as UNKNOWN_CUSTOMER_TYPE,
            // leaves the group unchecked.
            val clientTypeCode = it.clientType.first
            clientTypeButtons[CustomerType.fromCode(clientTypeCode)]?.isChecked = true

            val financingId = it.financingType.first
            financingButtons[ProductType.fromId(financingId)]?.isChecked = true

            requireView().findViewById<MaterialCheckBox>(R.id.financing_credit_checkbox).isChecked = it.isActive
        }
    }

    private fun onFinancingChecked(group: RadioGroup, checkedId: Int) {
        // Matches by view id because the group listener only reports the newly checked id, and
        // otherwise mirrors updateCreditCheckboxVisibility.
        val selectedFinancing = financingButtons.entries.firstOrNull { it.value.id == checkedId }?.key
        if (selectedFinancing == ProductType.CREDIT) {
            requireView().findViewById<MaterialCheckBox>(R.id.financing_credit_checkbox).visibility = View.VISIBLE
        } else {
            requireView().findViewById<MaterialCheckBox>(R.id.financing_credit_checkbox).visibility = View.GONE
        }

    }

    override fun validate(): Boolean {
        // RadioGroup reports -1 when nothing is checked. Client type is checked first and returns
        // early, so the financing error label keeps its old state until a client type is picked.
        val clientChecked = requireView().findViewById<RadioGroup>(R.id.rgClientType).checkedRadioButtonId != -1
        requireView().findViewById<TextView>(R.id.financing_client_type_error).visibility = if (clientChecked) View.GONE else View.VISIBLE
        if (!clientChecked)
            return false

        val financingChecked = requireView().findViewById<RadioGroup>(R.id.rgFinancingType).checkedRadioButtonId != -1
        requireView().findViewById<TextView>(R.id.financing_financing_error).visibility = if (financingChecked) View.GONE else View.VISIBLE
        return financingChecked
    }


    override fun onValidated() {
        viewModel.financingState.value = buildFormData()
    }

    fun buildFormData(): OfferViewModel.Financing {
        // Both !! calls throw if a group has no checked button, so this must only run after
        // validate has returned true.
        val clientType = clientTypeButtons.entries.firstOrNull { it.value.isChecked }!!
        val financing = financingButtons.entries.firstOrNull { it.value.isChecked }!!
        return OfferViewModel.Financing(
            clientType = Pair(clientType.key.code, getString(clientType.key.firstCode)),
            financingType = Pair(financing.key.id, getString(financing.key.titleRes)),
            isActive = requireView().findViewById<MaterialCheckBox>(R.id.financing_credit_checkbox).isChecked,
        )
    }

    private fun onInfoClick(view: View) {
        val dialog = SimpleDialogFragment.Builder().also {
            it.setMessage(R.string.add_credit_order_info)
            it.setPositiveText(R.string.financing_dialog_close)
            it.setPositiveAction { /* Nothing */ }
        }.build()
        dialog.showDialog(childFragmentManager)
    }

    // Falls back to the short label when the full one does not fit the button
    private fun adjustButtonLabels() {
        for ((key, clientTypeRadioButton) in clientTypeButtons) {
            val text = getString(key.firstCode)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            // This size is in pixels, since Paint.textSize does not apply screen density.
            paint.textSize = 14f
            val bounds = Rect()
            paint.getTextBounds(text, 0, text.length, bounds)

            val textWidth = bounds.width()
            // The full label is kept only when five times its measured width is still less than
            // the button width: for example, text measuring 40 px keeps firstCode only on a button
            // wider than 200 px.
            clientTypeRadioButton.setText(if (textWidth * 5 < clientTypeRadioButton.width) key.firstCode else key.secondCode)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class ClientTypeTouchListener(
        button: RadioButton,
        private val fragment: FinancingFormFragment,
        private val customerType: CustomerType
    ) : ButtonTouchListener(button) {

        /**
         * Opens a dialog with the customer type's thirdCode text, closed by a positive button that
         * does nothing.
         */
        override fun onTouchAccepted(): Boolean {
            val dialog = SimpleDialogFragment.Builder().also {
                it.setMessage(customerType.thirdCode)
                it.setPositiveText(R.string.financing_dialog_close)
                it.setPositiveAction { /* Nothing */ }
            }.build()
            dialog.showDialog(fragment.childFragmentManager)

            // Posted to run after the current event, so the group's drawables skip their
            // state-change animation.
            fragment.requireView().findViewById<RadioGroup>(R.id.rgClientType).post {
                fragment.requireView().findViewById<RadioGroup>(R.id.rgClientType).jumpDrawablesToCurrentState()
            }

            return true
        }
    }

    private class FinancingTypeTouchListener(
        button: RadioButton,
        private val fragment: FinancingFormFragment,
        private val financingType: ProductType
    ) : ButtonTouchListener(button) {

        /**
         * Follows the same pattern for financing options, using the product's subtitleRes as the
         * dialog message.
         */
        override fun onTouchAccepted(): Boolean {
            val dialog = SimpleDialogFragment.Builder().also {
                it.setMessage(financingType.subtitleRes)
                it.setPositiveText(R.string.financing_dialog_close)
                it.setPositiveAction { /* Nothing */ }
            }.build()
            dialog.showDialog(fragment.childFragmentManager)

            fragment.requireView().findViewById<RadioGroup>(R.id.rgFinancingType).post {
                fragment.requireView().findViewById<RadioGroup>(R.id.rgFinancingType).jumpDrawablesToCurrentState()
            }

            return true
        }
    }
}

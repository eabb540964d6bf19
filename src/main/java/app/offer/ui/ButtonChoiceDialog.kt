/*
 * A dialog with two product-type cards that reports the chosen type to its parent fragment.
 * newInstance stores the two enable flags in the arguments bundle, and argumentLazy reads them
 * back under the same key strings, so those keys must match in both places. onAttach picks up the
 * listener, onCreateView styles the window and inflates the layout, and onViewCreated sets the
 * cards' enabled state and wires their clicks.
 */
package app.offer.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.resources2.PrimaryResourceIds
import app.base.ViewIds
import app.dialog.DialogDisplay
import app.model.ProductType
import app.ui.helpers.argumentLazy
import app.ui.helpers.setCardEnabled

class ButtonChoiceDialog : DialogFragment(), DialogDisplay {

    companion object {
        fun newInstance(isOcButtonVisible: Boolean, isPackageButtonVisible: Boolean) = ButtonChoiceDialog().apply {
            arguments = Bundle().apply {
                putBoolean("OcAnalysisNeedsDialog.OC_BUTTON", isOcButtonVisible)
                putBoolean("OcAnalysisNeedsDialog.PACKAGE_BUTTON", isPackageButtonVisible)
            }
        }
    }

    /**
     * Null when there is no parent fragment or the parent does not implement Listener; clicks then
     * only dismiss the dialog.
     */
    private var listener: Listener? = null
    private val isOcButtonVisible: Boolean by argumentLazy("OcAnalysisNeedsDialog.OC_BUTTON")
    private val isPackageButtonVisible: Boolean by argumentLazy("OcAnalysisNeedsDialog.PACKAGE_BUTTON")

    override fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, "BoundaryInfo2Dialog.TAG")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = parentFragment as? Listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Transparent background and no title are applied here, before the inflated view becomes
        // the dialog's content, because requestFeature is rejected once content is set.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(STYLE_NO_TITLE)
        }
        return inflater.inflate(PrimaryResourceIds.dialogOcAnalysisNeeds, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ocButton: CardView = requireView().findViewById(ViewIds.btnOc)
        // Each card's enabled state comes straight from its argument flag.
        ocButton.setCardEnabled(isOcButtonVisible)
        val packageButton: CardView = requireView().findViewById(ViewIds.btnPackage)
        packageButton.setCardEnabled(isPackageButtonVisible)

        // For both cards the dialog is dismissed first, and only then is the listener told the
        // chosen type.
        packageButton.setOnClickListener {
            dismiss()
            listener?.onTypeSelected(ProductType.PACKAGE_TYPE)
        }
        ocButton.setOnClickListener {
            dismiss()
            listener?.onTypeSelected(ProductType.OC_TYPE)
        }

    }

    interface Listener {
        fun onTypeSelected(type: ProductType)
    }

}

/*
 * Shows a dialog that tells the user how many days are left, with that count drawn in color and
 * bold inside the message. newInstance stores the count in the fragment arguments, and showIn adds
 * the dialog under a fixed tag. onViewCreated reads the count back, builds the plural message and
 * sets the spans. The close button dismisses the dialog even if state has already been saved.
 */
package demo

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import app.resources2.ColorRes
import app.resources2.PluralRes
import app.resources2.PrimaryResourceIds
import app.resources2.ViewIds
import app.ui.helpers.argumentLazy

class DemoExpirationDialog : DialogFragment() {

    /**
     * Read from the arguments on first access, under the same key that newInstance writes, so
     * instances built any other way have no count to read.
     */
    private val daysLeft by argumentLazy<Int>("DemoExpirationDialog.DAYS_LEFT")

    private fun onCloseClick(v: View) {
        // Unlike dismiss, this does not throw when the host's state has already been saved.
        dismissAllowingStateLoss()
    }

    fun showIn(fragmentManager: FragmentManager) {
        show(fragmentManager, "DemoExpirationDialog.TAG")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The transparent background lets the layout's own shape show. requestFeature has to run
        // before the dialog's content is set, so it belongs here rather than after inflation.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return inflater.inflate(PrimaryResourceIds.dialog_demo_expiration, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CardView>(ViewIds.close_button).setOnClickListener { onCloseClick(it) }

        // The count picks the plural form and also fills the number; for example, 1 selects the
        // singular form with 1 in it.
        val daysLeftString = resources.getQuantityString(PluralRes.days_left_value, daysLeft, daysLeft)
        // The formatted count is placed inside the message, and the same count picks the message's
        // own plural form.
        val fullText = resources.getQuantityString(PluralRes.demo_expiration_text, daysLeft, daysLeftString)
        val spanText = SpannableString(fullText)
        val color = ContextCompat.getColor(context!!, ColorRes.days_left_highlight)
        // The days-left part is shown colored and bold
        spanText.setSpan(
            ForegroundColorSpan(color),
            fullText.indexOf(daysLeftString),
            fullText.indexOf(daysLeftString) + daysLeftString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Both spans cover the first occurrence of the count text, so the message must contain
        // that text exactly as formatted.
        spanText.setSpan(
            StyleSpan(Typeface.BOLD),
            fullText.indexOf(daysLeftString),
            fullText.indexOf(daysLeftString) + daysLeftString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<TextView>(ViewIds.message_text).text = spanText
    }

    companion object {

        /**
         * Keeping the count in the arguments bundle lets the framework restore it when it
         * recreates the dialog.
         */
        fun newInstance(daysLeft: Int): DemoExpirationDialog {
            val dialog = DemoExpirationDialog()
            dialog.arguments = Bundle().apply {
                putInt("DemoExpirationDialog.DAYS_LEFT", daysLeft)
            }
            return dialog
        }
    }
}

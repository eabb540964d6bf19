/*
 * Builds an AlertDialog-backed DialogFragment from values set on its nested Builder. Plain values
 * (title, message, button texts, style, cancelable flag) go into the arguments Bundle and are read
 * back lazily. Click and dismiss callbacks, span-styled texts and an optional custom layout live
 * in instance fields that build copies over directly. onCreateDialog assembles the dialog from
 * either the custom layout or a message, and adds a positive button and an optional negative
 * button. The positive, negative and dismiss callbacks all receive the fragment itself.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.resources2.R
import app.resources2.MainApplication.Companion.getContext

class SimpleDialogFragment : DialogFragment() {

    /**
     * These lazy reads expect the arguments set by newInstance; the !! throws if the fragment has
     * no arguments.
     */
    private val title = lazy { arguments!!.getString(TITLE) }
    private val message = lazy { arguments!!.getString(MESSAGE) }
    private val positiveButtonText = lazy { arguments!!.getString(POSITIVE_BTN_TEXT) }
    private val negativeButtonText = lazy { arguments!!.getString(NEGATIVE_BTN_TEXT) }
    private val style = lazy { arguments!!.getInt(STYLE) }


    /**
     * Callbacks receive the fragment so the caller can act on it; they are held in memory only,
     * not in the arguments.
     */
    private var positiveAction: ((clickedFrag: DialogFragment) -> Unit)? = null
    private var negativeAction: ((clickedFrag: DialogFragment) -> Unit)? = null
    private var dismissAction: ((dismissedFrag: DialogFragment) -> Unit)? = null

    /**
     * When non-null, onCreateDialog inflates this layout instead of showing a plain message.
     */
    private var customLayoutRes: Int? = null
    private var customViewClickAction: (() -> Unit)? = null

    /**
     * Span-styled texts for the custom layout; spannedMessage also replaces the plain message when
     * no layout is set.
     */
    private var spannedMessage: SpannableString? = null
    private var spannedButtonText: SpannableString? = null

    private fun getTitle() = title.value
    private fun getMessage() = message.value
    private fun getNegativeButtonText() = negativeButtonText.value
    private fun getPositiveButtonText() = positiveButtonText.value
    @StyleRes
    private fun getStyle(): Int = style.value

    companion object {

        /**
         * Fixed tag that showDialog uses for the fragment transaction.
         */
        private const val TAG = "SimpleDialogFragment.TAG"

        private const val TITLE = "SimpleDialogFragment.TITLE"
        private const val MESSAGE = "SimpleDialogFragment.MESSAGE"
        private const val POSITIVE_BTN_TEXT = "SimpleDialogFragment.POSITIVE_BTN"
        private const val NEGATIVE_BTN_TEXT = "SimpleDialogFragment.NEGATIVE_BTN"
        private const val STYLE = "SimpleDialogFragment.STYLE"
        private const val IS_CANCELABLE = "SimpleDialogFragment.IS_CANCELABLE"

        /**
         * Packs the plain values into the arguments Bundle that the lazy getters and isCancelable
         * read back.
         */
        private fun newInstance(title: String, message: String, positiveButtonText: String,
            negativeButtonText: String?, style: Int, isCancelable: Boolean): SimpleDialogFragment {

            return SimpleDialogFragment().apply {
                val args = Bundle().apply {
                    putString(TITLE, title)
                    putString(MESSAGE, message)
                    putString(POSITIVE_BTN_TEXT, positiveButtonText)
                    // A null negative text is stored as null, which later leaves the dialog
                    // without a negative button.
                    putString(NEGATIVE_BTN_TEXT, negativeButtonText)
                    putInt(STYLE, style)
                    putBoolean(IS_CANCELABLE, isCancelable)
                }
                arguments = args
            }
        }
    }

    /**
     * Defaults are the Dialog style, empty title, message and positive text, no negative button,
     * and a cancelable dialog.
     */
    class Builder {
        @StyleRes
        private var style = R.style.Dialog
        private var title = ""
        private var message = ""
        private var positiveButtonText = ""
        private var negativeButtonText: String? = null
        private var cancelable = true

        @LayoutRes
        private var customLayoutRes: Int? = null
        
        private var positiveAction: ((clickedFrag: DialogFragment) -> Unit)? = null
        private var negativeAction: ((clickedFrag: DialogFragment) -> Unit)? = null
        private var dismissAction: ((clickedFrag: DialogFragment) -> Unit)? = null
        private var spannedMessage: SpannableString? = null
        private var spannedButtonText: SpannableString? = null
        private var customViewClickAction: (() -> Unit)? = null

        /**
         * Resource ids are resolved at once through the application context, so the builder fields
         * hold final strings.
         */
        fun setTitle(@StringRes titleRes: Int) = apply {
            title = getContext().getString(titleRes)
        }

        fun setMessage(@StringRes messageRes: Int) = apply {
            message = getContext().getString(messageRes)
        }

        fun setPositiveText(@StringRes positiveText: Int) = apply {
            positiveButtonText = getContext().getString(positiveText)
        }

        fun setNegativeText(@StringRes negativeText: Int) = apply {
            negativeButtonText = getContext().getString(negativeText)
        }

        fun setCancelable(cancelable: Boolean) = apply {
            this.cancelable = cancelable
        }

        fun setPositiveAction(onClick: ((fragment: DialogFragment) -> Unit)) = apply {
            this.positiveAction = onClick
        }

        fun setNegativeAction(onClick: ((fragment: DialogFragment) -> Unit)) = apply {
            this.negativeAction = onClick
        }

        fun setDismissAction(clickAction: ((clickedFrag: DialogFragment) -> Unit)) = apply {
            dismissAction = clickAction
        }

        /**
         * Bundle-friendly values pass through newInstance; the rest is assigned directly on the
         * new instance before it is returned.
         */
        fun build(): SimpleDialogFragment {
            return newInstance(title, message, positiveButtonText, negativeButtonText, style, cancelable).apply {
                positiveAction = this@Builder.positiveAction
                negativeAction = this@Builder.negativeAction
                dismissAction = this@Builder.dismissAction
                spannedMessage = this@Builder.spannedMessage
                spannedButtonText = this@Builder.spannedButtonText
                setCustomLayout(this@Builder.customLayoutRes)
                customViewClickAction = this@Builder.customViewClickAction
            }
        }
    }

    fun setCustomLayout(layoutRes: Int?) {
        customLayoutRes = layoutRes
    }

    /**
     * Reads the flag from arguments, so the value chosen at build time is what the dialog reports.
     */
    override fun isCancelable(): Boolean {
        return arguments!!.getBoolean(IS_CANCELABLE)
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Pushes the argument flag into DialogFragment's own cancelable state before the dialog is
        // built.
        setCancelable(isCancelable)
        // The style from arguments themes the AlertDialog; context!! requires the fragment to be
        // attached.
        val builder = AlertDialog.Builder(context!!, getStyle())

        builder.setTitle(getTitle())
        // The custom root must be a LinearLayout containing dial_simple_message and
        // dial_simple_button_text, or the cast or text assignment throws.
        customLayoutRes?.let {
            val view = LayoutInflater.from(builder.context).inflate(it, null)

            builder.setView(view as LinearLayout)
            val tvMessage = view.findViewById<TextView>(R.id.dial_simple_message)
            tvMessage.text = spannedMessage
            val tvButton = view.findViewById<TextView>(R.id.dial_simple_button_text)
            tvButton.text = spannedButtonText
            tvButton.setOnClickListener(::onCustomViewClick)
        } ?: run {
            // Without a custom layout, a spanned message takes precedence over the plain one.
            builder.setMessage(spannedMessage ?: getMessage())
        }

        // A positive button is always registered with the stored text, and its click runs
        // positiveAction.
        builder.setPositiveButton(getPositiveButtonText()) { dialogInterface, button ->
            onPositiveClick(dialogInterface, button)
        }
        // A negative button is added only for non-null, non-empty text; a Builder without
        // setNegativeText yields none.
        getNegativeButtonText()?.let { negativeText ->
            if (negativeText.isNotEmpty()) {
                builder.setNegativeButton(negativeText) { dialogInterface, button ->
                    onNegativeClick(dialogInterface, button)
                }
            }
        }
        return builder.create().apply {
            // Touch-outside cancelling follows the same argument flag.
            setCanceledOnTouchOutside(isCancelable)
        }
    }

    private fun onCustomViewClick(view:View) {
        customViewClickAction?.invoke()
    }

    private fun onPositiveClick(dialogInterface: DialogInterface, button: Int) {
        positiveAction?.invoke(this@SimpleDialogFragment)
    }

    private fun onNegativeClick(dialogInterface: DialogInterface, button: Int) {
        negativeAction?.invoke(this@SimpleDialogFragment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * dismissAction runs after the base handling on each dismissal, whether it comes from a
     * button, the back key or an outside touch.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissAction?.invoke(this)
    }
}

/*
 * Shows a single-line text input in a Material alert dialog and hands the entered text to a
 * callback when the positive button is pressed. newInstance writes the texts into the fragment
 * arguments, and onCreateDialog later reads them back through the lazily read properties to build
 * the dialog. The callback is kept only as a field. Callers create the fragment with newInstance
 * and then call showDialog.
 */
package ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.map4.LayoutIds
import app.map4.ViewIds
import app.ui.helpers.argumentLazy
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class EditTextDialogFragment : DialogFragment() {

    companion object Factory {
        /**
         * A null optional text is not written, so its argument key stays absent; the title and
         * style are always written.
         */
        fun newInstance(
            title: String,
            message: String? = null,
            hint: String? = null,
            editText: String? = null,
            positiveText: String? = null,
            topHint: String? = null,
            style: Int = 0,
            onResult: ((result: String) -> Unit)? = null
        ) = EditTextDialogFragment().apply {
            arguments = Bundle().apply {
                putString("EditTextDialogFragment.TITLE", title)
                message?.let { putString("EditTextDialogFragment.MESSAGE", it) }
                topHint?.let { putString("EditTextDialogFragment.TOP_HINT", it) }
                hint?.let { putString("EditTextDialogFragment.HINT", it) }
                editText?.let { putString("EditTextDialogFragment.EDITTEXT", it) }
                positiveText?.let { putString("EditTextDialogFragment.POSITIVE_TEXT", it) }
                putInt("EditTextDialogFragment.STYLE", style)
            }
            // onResult is held only by this instance and not in the arguments, so an instance the
            // fragment manager recreates from its arguments has the empty default callback.
            onResult?.let { this.onResult = it }
        }

    }
    private val titleArg by argumentLazy<String>("EditTextDialogFragment.TITLE")
    private val messageArg by argumentLazy<String?>("EditTextDialogFragment.MESSAGE")
    private val hintArg by argumentLazy<String?>("EditTextDialogFragment.HINT")
    private val topHintArg by argumentLazy<String?>("EditTextDialogFragment.TOP_HINT")
    private val editTextArg: String? by argumentLazy("EditTextDialogFragment.EDITTEXT")
    private val positiveTextArg by argumentLazy<String?>("EditTextDialogFragment.POSITIVE_TEXT")
    private val styleArg by argumentLazy<Int>("EditTextDialogFragment.STYLE")
    /**
     * Defaults to a no-op, so pressing the positive button does nothing when no callback was set.
     */
    var onResult: ((result: String) -> Unit) = {}
    private val hint get() = hintArg
    private val message get() = messageArg
    private val positiveText get() = positiveTextArg
    private val title get() = titleArg
    private val topHint get() = topHintArg
    private val editText get() = editTextArg

    fun showDialog(fragmentManager: androidx.fragment.app.FragmentManager) {
        show(fragmentManager, "EditTextDialogFragment.TAG")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle(title)
            message?.let { setMessage(it) }
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(LayoutIds.editTextDialog, null, false)
            // hint becomes the helper text under the field, while topHint below becomes the
            // layout's floating label.
            hint?.let {
                val textInput = view.findViewById<TextInputLayout>(ViewIds.inputLayout)
                textInput.helperText = it
            }
            topHint?.let {
                val textInput = view.findViewById<TextInputLayout>(ViewIds.inputLayout)
                textInput.hint = it
            }
            view.findViewById<TextInputEditText>(ViewIds.inputEditText).inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            // Prefills the field with editText, or leaves it empty when none was given.
            view.findViewById<TextInputEditText>(ViewIds.inputEditText).setText(if (editText != null) editText else "")
            setView(view)
            // The label falls back to the fixed text when positiveText is absent; the field is
            // read at click time, so the callback gets whatever the user typed.
            setPositiveButton(positiveText ?: "Dodaj") { _, _ ->
                val inputField = view.findViewById<TextInputEditText>(ViewIds.inputEditText)
                onResult(inputField.text.toString())
            }
            // Cancelling only dismisses the dialog; onResult is not called.
            setNegativeButton("Anuluj") { dialog, _ ->
                dialog.dismiss()
            }
            view.findViewById<TextInputEditText>(ViewIds.inputEditText).requestFocus()
        }
        val dialog = builder.create()
        // Keeps the soft keyboard open when the dialog appears and pans the window rather than
        // resizing it, so the focused field stays in view.
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
        return dialog
    }

}

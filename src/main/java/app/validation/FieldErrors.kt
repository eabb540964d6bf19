/*
 * Shared helpers used by every validator object. They read text from a field, then show or clear
 * an error on it. A field may be an EditText or a plain String; anything else reads as empty text
 * and never shows an error. When shown on an EditText, the error goes to its enclosing
 * TextInputLayout if there is one, otherwise to the EditText itself. Setting an error moves focus
 * to the field; clearing one hides the keyboard.
 */
package app.validation

import android.widget.EditText
import app.resources2.MainApplication
import app.resources2.ResourceIds4
import app.ui.helpers.KeyboardUtils
import com.google.android.material.textfield.TextInputLayout

object FieldErrors {
    private val invalidError: Int = ResourceIds4.invalidValue
    private val requiredError: Int = ResourceIds4.fieldRequired

    /**
     *  Pobranie tekstu z obiektu
     */
    @JvmStatic
    fun getFieldText(field: Any): String {
        // Any other type yields "", so validators treat it as an empty value.
        var text = ""
        if (field is EditText) text = field.text.toString()
        if (field is String) text = field
        return text
    }

    @JvmStatic
    fun setFieldError(fieldView: Any, errorResourceInt: Int?) {
        if (fieldView is EditText) {
            val editText = fieldView
            // Looks two levels up because a TextInputLayout wraps its EditText in an inner
            // container, so the layout is the grandparent rather than the direct parent.
            val parent = fieldView.parent.parent
            if (parent is TextInputLayout) {
                val layout = parent
                // A null id means the field is valid: the error is cleared instead of set.
                if (errorResourceInt != null) {
                    layout.error = MainApplication.getAppContext().getString(errorResourceInt)
                    editText.requestFocus()
                } else {
                    KeyboardUtils.hideKeyboard(fieldView)
                    layout.error = null
                }
            } else {
                if (errorResourceInt != null) {
                    editText.error = MainApplication.getAppContext().getString(errorResourceInt)
                    editText.requestFocus()
                } else {
                    editText.error = null
                    KeyboardUtils.hideKeyboard(fieldView)
                }
            }
        }
    }

    /**
     * Same flow as setFieldError, but takes ready-made text so callers can append details such as
     * a range.
     */
    @JvmStatic
    fun setFieldErrorText(fieldView: Any, errorText: String?) {
        if (fieldView is EditText) {
            val editText = fieldView
            val parent = fieldView.parent.parent
            if (parent is TextInputLayout) {
                val layout = parent
                if (errorText != null) {
                    layout.error = errorText
                    editText.requestFocus()
                } else {
                    KeyboardUtils.hideKeyboard(fieldView)
                    layout.error = null
                }
            } else {
                if (errorText != null) {
                    editText.error = errorText
                    editText.requestFocus()
                } else {
                    editText.error = null
                    KeyboardUtils.hideKeyboard(fieldView)
                }
            }
        }
    }

    fun getInvalidError(): Int {
        return invalidError
    }

    fun isNotBlank(field: Any): Boolean {
        val text = FieldErrors.getFieldText(field)
        val valid = !text.isBlank()
        // Passes the required-field message, not the invalid-value one, when the text is empty or
        // only whitespace.
        setFieldError(field, if (valid) null else requiredError)
        return valid
    }

    fun isNumeric(field: Any): Boolean {
        val value = FieldErrors.getFieldText(field)
        // toIntOrNull rejects decimals and values outside Int range but accepts a leading sign, so
        // "-5" passes.
        val number = value.toIntOrNull()
        val valid = value.isNotEmpty() && number != null
        FieldErrors.setFieldError(field, if (valid) null else invalidError)
        return valid
    }
}

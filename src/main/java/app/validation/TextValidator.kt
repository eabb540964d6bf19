/*
 * Validates text fields: matching confirmation, email, password strength and phone number. Each
 * check reads text through FieldErrors, then sets or clears one error on the field.
 */
package app.validation

import android.util.Patterns
import app.resources2.ResourceIds4
import java.util.regex.Pattern

object TextValidator {

    private val emailError = ResourceIds4.invalidEmail
    private val passwordError = ResourceIds4.weakPassword
    private val confirmError = ResourceIds4.fieldsMismatch
    private val phoneError = ResourceIds4.invalidPhoneNumber

    /**
     * Usuwanie z numeru telefonu wszystkich znaków oprócz cyfr i +
     */
    fun stripPhoneNumber(phone: String): String {
        val regex = Regex("[^0-9+]")
        return regex.replace(phone, "")
    }

    /**
     * Sprawdza czy pola tekstowe mają tę samą wartość
     */
    fun matchFields(initialField: Any, confirmField: Any, requiredError: Int): Boolean {
        val firstText = FieldErrors.getFieldText(initialField)
        val confirmText = FieldErrors.getFieldText(confirmField)
        // The comparison is exact and case-sensitive; two empty fields count as equal.
        val valuesEqual = firstText == confirmText
        // The error goes on the confirmation field, using the id the caller passes.
        FieldErrors.setFieldError(confirmField, if (!valuesEqual) requiredError else null)
        return valuesEqual
    }

    fun isValidEmailNotEmpty(field: Any): Boolean {
        val email = FieldErrors.getFieldText(field)
        val isValid = Patterns.EMAIL_ADDRESS.matcher(email)
                .matches() && email.isNotEmpty()
        FieldErrors.setFieldError(field, if (!isValid) emailError else null)
        return isValid
    }

    fun isStrongPassword(field: Any): Boolean {
        val password = FieldErrors.getFieldText(field)
        // All five rules run; failing any one of them marks the password weak. It needs at least 8
        // characters, a digit, an upper- and lowercase letter and a listed symbol.
        var isPasswordValid = true
        if (password.length < 8) {
            isPasswordValid = false
        }
        if (!Pattern.compile(".*[0-9].*", Pattern.CASE_INSENSITIVE).matcher(password)
                .matches()
        ) {
            isPasswordValid = false
        }
        if (!Pattern.compile(".*[A-Z].*").matcher(password).matches()) {
            isPasswordValid = false
        }
        if (!Pattern.compile(".*[a-z].*").matcher(password).matches()) {
            isPasswordValid = false
        }
        // Only the symbols listed in this class count; spaces and other characters do not satisfy
        // the rule.
        if (!Pattern.compile(".*[~!@#\$%\\^&*()\\-_=+\\|\\[{\\]};:'\",<.>/?].*",)
            .matcher(password)
            .matches()
        ) {
            isPasswordValid = false
        }
        FieldErrors.setFieldError(field, if (!isPasswordValid) passwordError else null)
        return isPasswordValid
    }

    fun isValidPhoneNumber(field: Any): Boolean {
        val phone = FieldErrors.getFieldText(field)
        val strippedPhone = stripPhoneNumber(phone)
        // After stripping, the value must be "+" followed by 10 to 13 digits. Example: "+48
        // 600-700-800" becomes "+48600700800" and passes, while the same number without "+" fails.
        val isValid = Regex("\\+[0-9]{1,4}[0-9]{3}[0-9]{3}[0-9]{3}")
            .matches(strippedPhone)
        FieldErrors.setFieldError(field, if (!isValid) phoneError else null)
        return isValid
    }
}

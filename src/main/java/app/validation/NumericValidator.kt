/*
 * Validates numeric field values, namely fixed ranges, minimum age, bounded years, text length and
 * VIN length. Each check reads the text through FieldErrors, decides validity, then sets or clears
 * a single error on the field. isInRange builds its message text itself and so uses
 * setFieldErrorText.
 */
package app.validation

import app.resources2.MainApplication
import app.resources2.ResourceIds4
import app.ui.helpers.DateUtil
import time.Clock

object NumericValidator {
    private val invalidNumberError = ResourceIds4.invalidNumber
    private val lengthError = ResourceIds4.invalidLength
    private val rangeError = ResourceIds4.outOfRange
    private val ageError = ResourceIds4.valueTooLow
    private val minLengthError = ResourceIds4.tooShort
    private val rangeMessageError = ResourceIds4.allowedRange

    fun isValidNumberRange(field: Any): Boolean {
        val value = FieldErrors.getFieldText(field)
        val number = value.toIntOrNull()
        // Negative numbers and anything above 999 fail.
        val valid = value.isNotEmpty() && number != null && number in 0..999
        FieldErrors.setFieldError(field, if (valid) null else FieldErrors.getInvalidError())
        return valid
    }

    fun isAtLeastAge(field: Any, minAge: Int): Boolean {
        val text = FieldErrors.getFieldText(field)
        val age = text.toIntOrNull()
        // isNotBlank sets its own error first; the call below always overwrites it, so only the
        // age message or no message remains.
        val valid = FieldErrors.isNotBlank(field) && age != null && age >= minAge
        FieldErrors.setFieldError(field, if (valid) null else ageError)
        return valid
    }

    fun isInRange(field: Any, min: Int? = null, max: Int? = null): Boolean {
        var valid = false
        val value = FieldErrors.getFieldText(field)
        val number = value.toIntOrNull()
        if (value.isNotEmpty() && number != null) {
            valid = true
            // A null, zero or negative min means no lower bound.
            if (min != null && min > 0) {
                if (number < min) valid = false
            }
            // A positive max also limits the value to years from 1970 up to the current year.
            if (max != null && max > 0) {
                if (number > max
                    || number < 1970
                    || (number > DateUtil.getYear(Clock.now()))
                ) valid = false
            }
        }
        var errorText: String? = null
        if (!valid) {
            errorText = MainApplication.getAppContext().getString(rangeMessageError)
            // Zero bounds print as empty. Example: min 1970, max 2030 gives the message followed
            // by " (1970-2030)".
            val minInfo = if (min != null && min == 0) "" else min
            val maxInfo = if (max != null && max == 0) "" else max
            errorText += " ($minInfo-$maxInfo)"
        }
        FieldErrors.setFieldErrorText(field, errorText)
        return valid
    }

    fun isValidLengthRange(field: Any): Boolean {
        val value = FieldErrors.getFieldText(field)
        val valid = value.length in 4..10
        FieldErrors.setFieldError(field, if (valid) null else lengthError)
        return valid
    }

    fun isValidVin(field: Any): Boolean {
        var valid = false
        val value = FieldErrors.getFieldText(field)
        // Only the length is checked; any 17 characters pass.
        if (value.length < 17) {
            FieldErrors.setFieldError(field, ResourceIds4.vinTooShort)
        } else if (value.length > 17) {
            FieldErrors.setFieldError(field, ResourceIds4.vinTooLong)
        } else {
            valid = true
            FieldErrors.setFieldError(field, null)
        }
        return valid
    }
}

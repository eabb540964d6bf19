/*
 * Validates email addresses, postal codes and two Polish identifiers, PESEL and REGON. Each check
 * reads the field text through FieldErrors and sets or clears one error on the field. It returns
 * whether the value passed. The identifier checks test length first, then digits, then a weighted
 * checksum.
 */
package app.validation

import android.util.Patterns
import app.resources2.ResourceIds4
import java.util.regex.Pattern

object IdentifierValidator {
    private val emailError: Int = ResourceIds4.invalidEmailAddress
    private val peselChecksumError: Int = ResourceIds4.invalidPesel
    private val postalCodeError: Int = ResourceIds4.invalidPostalCode
    private val regonError: Int = ResourceIds4.invalidRegon
    private val reservedValueError: Int = ResourceIds4.reservedRegon

    fun isValidEmailAddress(field: Any): Boolean {
        val text = FieldErrors.getFieldText(field)
        // Empty text fails without running the pattern.
        val isValid = if (text.isEmpty()) false else Patterns.EMAIL_ADDRESS.matcher(text).matches()
        FieldErrors.setFieldError(field, if (!isValid) emailError else null)
        return isValid
    }

    /**
     * Needs exactly 11 digits. The first ten are weighted 1,3,7,9 repeating, and (10 - sum % 10) %
     * 10 must equal the eleventh. Example: 4405140135 gives sum 101, so 10 - 1 = 9 and the
     * eleventh digit must be 9.
     */
    fun isValidPesel(field: Any): Boolean {
        val pesel = FieldErrors.getFieldText(field)
        if (pesel.length < 11) {
            FieldErrors.setFieldError(field, ResourceIds4.peselWrongLength)
            return false
        } else if (pesel.length > 11) {
            FieldErrors.setFieldError(field, ResourceIds4.peselWrongLength)
            return false
        }
        if (!pesel.all { it in '0'..'9' }) {
            FieldErrors.setFieldError(field, peselChecksumError)
            return false
        }
        val weights = intArrayOf(1, 3, 7, 9, 1, 3, 7, 9, 1, 3)
        var sum = 0
        for (i in 0..9) {
            sum += pesel.substring(i, i + 1).toInt() * weights[i]
        }
        // A first-ten all zeros yields sum 0 and is rejected outright.
        if (sum == 0) {
            FieldErrors.setFieldError(field, peselChecksumError)
            return false
        }
        // When sum % 10 is 0 this gives 10, and the modulo on the next comparison turns it into 0.
        val checksum = 10 - sum % 10
        val peselChecksum = pesel.substring(10, 11).toInt()
        val isValid = checksum % 10 == peselChecksum
        if (!isValid) {
            FieldErrors.setFieldError(field, peselChecksumError)
            return false
        }
        FieldErrors.setFieldError(field, null)
        return true
    }

    fun isValidPostalCode(field: Any): Boolean {
        val value = FieldErrors.getFieldText(field)
        // The whole text must be two digits, a hyphen, three digits, e.g. 00-950; surrounding
        // spaces fail.
        val isValid = Pattern.compile("[0-9]{2}-[0-9]{3}").toRegex().matches(value)
        FieldErrors.setFieldError(field, if (!isValid) postalCodeError else null)
        return isValid
    }

    /**
     * Accepts 9- or 14-character REGONs whose checksums hold. Lengths 10 to 13 pass the length
     * test but always fail with the regon error. With checkZeroReserved, one fixed number is also
     * refused.
     */
    fun isValidRegon(field: Any, checkZeroReserved: Boolean): Boolean {
        val regon = FieldErrors.getFieldText(field)
        val regonSize = regon.length
        var isRegonValid = false
        var isRegonZeroValid = false
        if (regonSize < 9) {
            FieldErrors.setFieldError(field, ResourceIds4.regonWrongLength)
            return false
        } else if (regonSize > 14) {
            FieldErrors.setFieldError(field, ResourceIds4.regonWrongLength)
            return false
        }

        when (regonSize) {
            9 -> {
                isRegonValid = checkRegon9Checksum(regon)
                if (!isRegonValid) FieldErrors.setFieldError(field, regonError)
            }
            14 -> {
                // The 14-digit form must also pass the 9-digit checksum on its first nine digits.
                // Because && stops early, checkRegon14Checksum only runs once all characters are
                // known to be digits.
                isRegonValid = checkRegon9Checksum(regon) && checkRegon14Checksum(regon)
                if (!isRegonValid) FieldErrors.setFieldError(field, regonError)
            }
            else -> FieldErrors.setFieldError(field, regonError)
        }
        // When requested, this one specific number is rejected
        isRegonZeroValid = if (checkZeroReserved) {
            regon != "147043461"
        } else {
            true
        }
        // Runs after the checksum step, so the reserved-value message replaces any checksum
        // message on the field.
        if (!isRegonZeroValid) FieldErrors.setFieldError(field, reservedValueError)
        // The error is cleared only when both checks pass.
        if (isRegonValid && isRegonZeroValid) FieldErrors.setFieldError(field, null)
        return isRegonValid && isRegonZeroValid
    }

    /**
     * Weights the first eight digits by 8,9,2,3,4,5,6,7, takes sum % 11 and maps 10 to 0. Example:
     * 123456785 gives 192 % 11 = 5, matching the ninth digit.
     */
    private fun checkRegon9Checksum(regon: String): Boolean {
        if (!regon.all { it in '0'..'9' }) return false
        val weights = intArrayOf(8, 9, 2, 3, 4, 5, 6, 7)
        var sum = 0
        for (i in 0..7) {
            sum += regon[i].toString().toInt() * weights[i]
        }
        val checkSum = sum % 11
        val regonChecksum = regon[8].toString().toInt()
        return (if ((checkSum == 10)) 0 else checkSum) == regonChecksum
    }

    /**
     * The weight 0 in fifth place means that digit does not affect the sum; a remainder of 10
     * counts as 0, as in the 9-digit check.
     */
    private fun checkRegon14Checksum(regon: String): Boolean {
        val weights = intArrayOf(2, 4, 8, 5, 0, 9, 7, 3, 6, 1, 2, 4, 8)
        var sum = 0
        for (i in 0..12) {
            sum += regon[i].toString().toInt() * weights[i]
        }
        val checkSum = sum % 11
        val regonChecksum = regon[13].toString().toInt()
        return (if ((checkSum == 10)) 0 else checkSum) == regonChecksum
    }
}

/*
 * Checks that a SpinnerView has a selection and shows the required-field error on it when it does
 * not.
 */
package app.validation

import app.resources2.ResourceIds4
import pl.lorletix.mobi.android.vwfs.views.SpinnerView

object SpinnerValidator {
    private val spinnerError = ResourceIds4.fieldRequired

    fun validateSpinner(spinner: SpinnerView): Boolean {
        val hasSelected = spinner.hasSelection()
        (if (hasSelected) null else spinnerError)?.let { spinner.setError(it) }
        return hasSelected
    }
}

/*
 * Contract for a form page that can submit, validate itself and move on.
 */
package app.ui.base

interface ValidatedPage {

    fun submit()

    fun validateForm(): Boolean

    fun goNext()

}

/*
 * Actions the confirm-email screen delegates to its presenter.
 */
package emailconfirm

interface ConfirmEmailPresenter {

    fun initialize()

    fun uninitialize()

    fun onConfirmClick()
}

/*
 * Actions the confirm-email screen asks of its presenter, including setup and teardown.
 */
package confirmemail

interface ConfirmEmailPresenter {

    fun confirmEmail(email: String?)

    fun initialize()

    fun uninitialize()

}

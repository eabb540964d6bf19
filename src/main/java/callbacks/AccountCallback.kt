package callbacks

/**
 * Outcomes of a login for the account: logged in, e-mail still to confirm, partner account expired.
 */
interface AccountCallback {
    fun onLoginSuccess()
    fun showEmailConfirmationError()
    fun showInmobiExpiredError()
}

/*
 * Shows a login error from either an integer message id or literal text.
 */
package app.login2

interface LoginView {
    fun showError(messageId: Int)
    fun showError(message: String)
}

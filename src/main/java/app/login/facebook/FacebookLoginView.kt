/*
 * Adds navigation, message dialogs and progress control to the shared LoginView.
 */
package app.login.facebook

interface FacebookLoginView : app.login2.LoginView {
    fun navigateToNext()
    fun showMessageDialog(messageId: Int)
    fun showProgress(show: Boolean)
}

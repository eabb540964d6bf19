/*
 * Presenter contract for the change-email screen: BasePresenter plus a submit action.
 */
package app.ui.changeemail

import app.resources2.BasePresenter

interface ChangeEmailView : BasePresenter {
    fun submit()
}

/*
 * Adds a single submit action to the BasePresenter contract.
 */
package password

import app.resources2.BasePresenter

interface PasswordActions : BasePresenter {
    fun submit()
}

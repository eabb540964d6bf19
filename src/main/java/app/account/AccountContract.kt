/*
 * Presenter operations for the account form: submit entered data and load the profile.
 */
package app.account

import org.koin.core.component.KoinComponent

interface AccountContract : KoinComponent {

    fun onSubmit()

    fun loadProfile()

}

/*
 * Form presenter: initialize attaches, uninitialize detaches, submit sends the credentials.
 */
package app.registration

import org.koin.core.component.KoinComponent

interface RegistrationPresenter2 : KoinComponent {

    fun submit()

    fun initialize()

    fun uninitialize()
}

/*
 * Declares the launcher presenter's operations; extending KoinComponent lets implementations
 * resolve their collaborators from Koin.
 */
package app.launcher

import org.koin.core.component.KoinComponent

interface LauncherPresenter : KoinComponent {

    fun checkAccountState()

    fun initialize()
    fun uninitialize()

    fun refreshSession()

    fun checkPendingRegistration()
}

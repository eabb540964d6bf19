package app.login.facebook

import org.koin.core.component.KoinComponent

/**
 * Lifecycle and token-loading calls a Facebook login presenter exposes; Koin gives it dependency
 * lookup.
 */
interface LoginContract : KoinComponent {
    fun initialize()
    fun loadAccessToken()
    fun uninitialize()
}

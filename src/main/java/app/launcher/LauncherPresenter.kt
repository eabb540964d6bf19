package app.launcher

/**
 * Entry-screen flow: account check, session refresh and pending-registration handling.
 */
interface LauncherPresenter : oa.a_2 {

    fun checkAccountState()

    fun initialize()
    fun uninitialize()

    fun refreshSession()

    fun checkPendingRegistration()
}

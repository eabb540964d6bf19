package app.login.facebook

/**
 * LoginPresenter attaches in initialize and detaches in uninitialize, so call the two as a pair.
 */
interface LoginContract : oa.a_2 {
    fun initialize()
    fun loadAccessToken()
    fun uninitialize()
}

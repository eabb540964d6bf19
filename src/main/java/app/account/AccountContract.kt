package app.account

/**
 * Actions that the account form forwards to its presenter.
 */
interface AccountContract : oa.a_2 {

    fun onSubmit()

    fun loadProfile()

}

package app.login

/**
 * What LoginFragment asks of its presenter.
 */
interface LoginPresenterContract {
	fun submit()
}

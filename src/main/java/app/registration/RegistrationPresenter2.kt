package app.registration

/**
 * The fragment calls initialize in onCreate and uninitialize in onDestroy, as a pair.
 */
interface RegistrationPresenter2 : oa.a_2 {

    fun submit()

    fun initialize()

    fun uninitialize()
}

/*
 * Setup and teardown pair that the speed view drives on its presenter.
 */
package syveren

interface Presenter {
    fun initialize()

    fun uninitialize()
}

/*
 * Declares a presenter contract of two argument-free calls, initialize and uninitialize.
 */
package app.resources2

interface BasePresenter {

    fun initialize()

    fun uninitialize()

}

/*
 * Actions a child offer screen can trigger: reload, cancel and refresh request.
 */
package app.offer.ui

interface OfferActions {

    fun reload()

    fun cancel()

    fun requestRefresh()
}

/*
 * Extends the base presenter contract with one call that starts a route request.
 */
package routeview

import app.resources2.BasePresenter

interface RoutePresenter : BasePresenter {
    fun requestRoute()
}

/*
 * Accepts status elements and takes no action on them.
 */
package app.layers

class IgnoreRouteHandler : TypedLayerHandler<StatusElement>() {
    override fun onHandle(item: StatusElement) {

    }

}

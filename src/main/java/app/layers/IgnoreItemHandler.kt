/*
 * Accepts location map items and leaves each one untouched.
 */
package app.layers

class IgnoreItemHandler : TypedLayerHandler<LocationMapItem>() {
    override fun onHandle(item: LocationMapItem) {
    }
}

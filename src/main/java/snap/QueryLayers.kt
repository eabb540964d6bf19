/*
 * Holds the fixed list of map layer ids whose rendered features the road snapping queries.
 */
package snap

class QueryLayers {
    companion object QueryLayersHolder {
        private val layerNames = arrayOf(
            "ways-speed",
            "polygons-speed",
            "roads",
            "roads-link",
            "tunnels",
            "bridges"
        )
        val LAYER_NAMES get() = layerNames
    }
}

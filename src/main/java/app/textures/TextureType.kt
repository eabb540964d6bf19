package app.textures

import app.resources.IconRes
import poi2.PoiInfo

/**
 * Drawables of the POI markers.
 */
enum class TextureType(val id: Int) {
    SELECTED_POI(IconRes.iconLowH),
    POI(IconRes.iconI);

    companion object {
        /** The marker of an alert POI: all types share one drawable. */
        @JvmStatic
        fun fromPoi(poi: PoiInfo): TextureType? = POI
    }
}

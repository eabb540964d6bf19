package app.textures

import app.resources.IconRes

/**
 * Drawables of the POI markers.
 */
enum class TextureType(val id: Int) {
    SELECTED_POI(IconRes.iconLowH)
}

/*
 * Builds image URLs for campaign icons from an id and a pixel size. iconUrlForDensity picks that
 * size from the screen density, so callers need only the POI id.
 */
package app.poi7

import android.util.DisplayMetrics
import app.resources2.MainApplication
import java.util.Locale

object PoiIconUrlBuilder {

    @JvmStatic
    fun buildIconUrl(poiId: Int, width: Int, height: Int): String {
        return String.format(
            Locale.getDefault(),
            "%s/mobile-advertizer/campaigns/poi_icon/%s/type/png/width/%s/height/%s",
            "http://api.example:8080",
            poiId,
            width,
            height
        )
    }

    /** The same address for an image of another campaign category, e.g. "poi_inform". */
    @JvmStatic
    fun buildCategoryImageUrl(category: String, id: Long, width: Int, height: Int): String {
        // Same path shape as buildIconUrl, with the category segment in place of poi_icon.
        return String.format(
            Locale.getDefault(),
            "%s/mobile-advertizer/campaigns/%s/%s/type/png/width/%s/height/%s",
            "http://api.example:8080",
            category,
            id,
            width,
            height
        )
    }

    @JvmStatic
    fun iconUrlForDensity(poiId: Int): String {
        // Low and medium density share 42 px, high gets 64 and extra-high gets 85. Any other
        // value, including in-between densities such as 420 dpi, falls to 128; for example, a 240
        // dpi screen yields 64 by 64.
        val iconSize = when (MainApplication.getAppContext().resources.displayMetrics.densityDpi) {
            DisplayMetrics.DENSITY_LOW -> 42
            DisplayMetrics.DENSITY_MEDIUM -> 42
            DisplayMetrics.DENSITY_HIGH -> 64
            DisplayMetrics.DENSITY_XHIGH -> 85
            else -> 128
        }
        return buildIconUrl(poiId, iconSize, iconSize)
    }
}

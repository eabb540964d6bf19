/*
 * Maps area types to map styling: a badge colour resource, an icon resource and a list of draw
 * colours.
 */
package map

import android.graphics.Color
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.resources.ColorRes2
import app.resources.IconRes
import app.route2.AreaPoiType

@ColorRes
fun AreaPoiType.badgeColorRes(): Int {
    // Only ROADWORKS_FINISHED has a badge colour; every other type yields 0.
    return when (this) {
        AreaPoiType.ROADWORKS_FINISHED -> ColorRes2.roadworksFinished
        else -> 0
    }
}

@DrawableRes
fun AreaPoiType.iconRes(): Int {
    return when (this) {
        AreaPoiType.ROADWORKS_FINISHED -> IconRes.roadworksFinished
        AreaPoiType.ROADWORKS -> IconRes.roadworksArea
        else -> 0
    }
}

/**
 * Returns colour ints, not resource ids. Types without styling get an empty list.
 */
fun AreaPoiType.colorList(): List<Int> {
    return when (this) {
        AreaPoiType.ROADWORKS_FINISHED -> listOf(Color.parseColor("#2cabe3"))
        AreaPoiType.ROADWORKS -> listOf(Color.RED, Color.WHITE)
        else -> listOf()
    }
}

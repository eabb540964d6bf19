package app.util

import app.ui.helpers.SpeedConverter

object FloatConverter {

    private var mode = 0

    /**
     * The stored mode starts at 0 and only this object can set it, so this gives km/h unless mode
     * becomes 1.
     */
    fun convert(value: Float): Int {
        return convertWithMode(value, mode)
    }

    // Mode 1 converts to mph, any other mode to km/h.
    fun convertWithMode(value: Float, mode: Int): Int {
        return if (mode == 1) {
            SpeedConverter.msToMph(value)
        } else {
            SpeedConverter.msToKmh(value)
        }
    }

}

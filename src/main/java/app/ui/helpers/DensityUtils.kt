package app.ui.helpers

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import app.resources2.MainApplication

object DensityUtils {
    @JvmStatic
    fun dpToPx(dp: Number, context: Context?): Float {
        // Scales by densityDpi / 160: at 480 dpi, 16 dp gives 48 px. A null context throws.
        return dp.toFloat() * (context!!.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * Converts SP (scale-independent pixels) to physical pixels.
     * Automatically accounts for both screen density and user font scaling.
     */
    @JvmStatic
    fun spToPx(sp: Float, context: Context = MainApplication.getAppContext()): Float {
        // Applies both screen density and the user's font scale.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp,
            context.resources.displayMetrics
        )
    }
}

/*
 * Wrappers over DensityUtils.dpToPx that default to the application context; Int versions
 * truncate, e.g. 3 dp at 120 dpi gives 2.
 */
@file:JvmName("DensityKt")

package app.ui.helpers

import android.content.Context
import app.resources2.MainApplication

fun Float.dpToPx(context: Context): Float {
    return DensityUtils.dpToPx(this, context)
}

fun Int.dpToPxInt(context: Context = MainApplication.getAppContext()): Int {
    return DensityUtils.dpToPx(this, context).toInt()
}

/**
 * Renamed on the JVM, where it would clash with the Int extension's static signature.
 */
@JvmName("dpToPxIntOf")
fun dpToPxInt(dp: Int, context: Context = MainApplication.getAppContext()): Int = dp.dpToPxInt(context)

fun dpToPx(dp: Number, context: Context = MainApplication.getAppContext()): Float = DensityUtils.dpToPx(dp, context)

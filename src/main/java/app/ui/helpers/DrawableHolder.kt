/*
 * Caches a fixed set of drawables from the application context, each loaded on first access and
 * then shared by every reader. The lazy delegates use the default synchronized mode, so each one
 * loads only once even across threads, and MainApplication.appContext must be set before the first
 * access.
 */
package app.ui.helpers

import android.graphics.drawable.Drawable
import app.resources2.MainApplication
import app.resources2.ResourceIds2

object DrawableHolder {
    val harshAccelerationDrawable by lazy {  MainApplication.appContext.getDrawable(ResourceIds2.resourceIdLowerJ0) }
    private val secondDrawable by lazy { MainApplication.appContext.getDrawable(ResourceIds2.resourceIdLowerK0) }
    val harshBrakingDrawable by lazy { MainApplication.appContext.getDrawable(ResourceIds2.resourceIdLowerM0) }
    val startDrawable by lazy { MainApplication.appContext.getDrawable(ResourceIds2.resourceIdLowerL0) }
    val fifthDrawable by lazy { MainApplication.appContext.getDrawable(ResourceIds2.resourceIdLowerN0) }
    val sixthDrawable by lazy { MainApplication.appContext.getDrawable(ResourceIds2.resourceIdLowerO0) }
    val endDrawable by lazy { MainApplication.appContext.getDrawable(ResourceIds2.resourceIdLowerP0) }
}

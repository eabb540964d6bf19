/*
 * Builds the display view for a status object. It looks up the object's exact runtime class in a
 * fixed map and creates the mapped view class by reflection, passing a Context. Only the four
 * mapped status classes get a view. Any other class, a subclass of a mapped class included, gets
 * null, and so does a failed creation. A failure is written to Crashlytics and the app log with
 * the status type name, then recorded as an exception.
 */
package inform2

import android.content.Context
import android.util.Log

import annotation.Annotation as DynamicInformStatus
import annotation.Marker as InformStatus
import annotation.Polygon2 as SectionInformStatus
import annotation.Route as StaticInformStatus
import annotation.Label as UndercoverInformStatus

import app.logger.LogManager
import app.ui.helpers.ReflectionUtils

import com.google.firebase.crashlytics.FirebaseCrashlytics

import inform.view.BadgeInformView
import inform.view.DistanceInformView
import inform.view.InformStatusView
import inform.view.PendingInformView
import inform.view.SimpleInformView

object CurrentInformViewFactory {

    val instance = this

    /**
     * Built on first use. Each key is a status class and each value is the view class that
     * displays it.
     */
    private val viewClassMap by lazy {
        hashMapOf<Class<out InformStatus>, Class<out InformStatusView<out InformStatus>>>(
            DynamicInformStatus::class.java to PendingInformView::class.java,
            StaticInformStatus::class.java to BadgeInformView::class.java,
            UndercoverInformStatus::class.java to SimpleInformView::class.java,
            SectionInformStatus::class.java to DistanceInformView::class.java
        )
    }

    fun createView(informStatus: InformStatus, context: Context): InformStatusView<InformStatus>? {
        var currentInformView: InformStatusView<InformStatus>? = null

        // Lookup uses the exact runtime class, so a subclass of a mapped status finds no entry and
        // the result is null.
        viewClassMap[informStatus.javaClass]?.let {
            try {
                // The safe cast checks only the raw view type, because generic arguments are
                // erased at runtime. A wrong type gives null instead of throwing.
                currentInformView = ReflectionUtils.createInstance(it, context) as? InformStatusView<InformStatus>
            } catch (e: Exception) {
                // Each type check writes a line tagged with the status type, so failures from
                // different mappings can be told apart in the logs.
                if (informStatus is DynamicInformStatus) {
                    FirebaseCrashlytics.getInstance().log("CurrentInformViewFactory: DynamicInformStatus ${Log.getStackTraceString(e)}")
                    LogManager.logError("CurrentInformViewFactory: DynamicInformStatus ${Log.getStackTraceString(e)}")
                }
                if (informStatus is StaticInformStatus) {
                    FirebaseCrashlytics.getInstance().log("CurrentInformViewFactory: StaticInformStatus ${Log.getStackTraceString(e)}")
                    LogManager.logError("CurrentInformViewFactory: StaticInformStatus ${Log.getStackTraceString(e)}")
                }
                if (informStatus is UndercoverInformStatus) {
                    FirebaseCrashlytics.getInstance().log("CurrentInformViewFactory: UndercoverInformStatus ${Log.getStackTraceString(e)}")
                    LogManager.logError("CurrentInformViewFactory: UndercoverInformStatus ${Log.getStackTraceString(e)}")
                }
                if (informStatus is SectionInformStatus) {
                    FirebaseCrashlytics.getInstance().log("CurrentInformViewFactory: SectionInformStatus ${Log.getStackTraceString(e)}")
                    LogManager.logError("CurrentInformViewFactory: SectionInformStatus ${Log.getStackTraceString(e)}")
                }
                // The exception is recorded whatever the status type, and the method then returns
                // null.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        return currentInformView
    }
}

/*
 * Shows a draggable floating overlay window holding a speed panel icon, adding and removing it
 * through the WindowManager when the service starts or stops, on show and hide events, and on
 * configuration changes. The lazily built pieces share one set of window layout params and one
 * drag controller: the gesture detector feeds touches to the controller, and the icon view is
 * built from the detector, the controller, the close view and the bubble animator. Incoming
 * requests are posted to the service handler, and each post first drops any pending work, so only
 * the latest request runs. Hiding detaches every view, so showing again can re-add the same
 * instances.
 */
package background

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.view.GestureDetector
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import app.device.Registry
import app.overlay.FloatingCloseView
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import app.resources2.MainApplication
import app.speedpanel.ui.SpeedPanelView
import app.ui.helpers.LocationPermissions
import app.ui.helpers.OrientationUtil
import app.ui.helpers.showToast
import bubble.BubbleView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService

class BackgroundAlertsService(private val context: Context) :
        BaseService<ServiceCommunication>() {

    /**
     * Subscriptions are made in onCreateAsync and all of them are dropped in onDestroyAsync.
     */
    private val eventBus = EventBus()

    private val windowManager: WindowManager by lazy {
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    private val backgroundLayout by lazy {
        LinearLayout(context)
    }

    /**
     * Built once on first access, so the orientation at that moment picks which saved position is
     * used; later re-adds reuse these same params, with the saved position re-read on a
     * configuration refresh.
     */
    private val layoutParams by lazy {
        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays; older releases use
        // TYPE_PHONE.
        val type =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_PHONE
                }

        // Not focusable, so the overlay never takes key input and touches outside it reach the
        // windows below.
        var flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        val params =
                WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        type,
                        flags,
                        PixelFormat.TRANSLUCENT
                )
        applySavedPosition(params)
        params
    }

    private val overlayController by lazy {
        // Receives the same layoutParams instance that the window is added with.
        FloatingViewDragger(windowManager, layoutParams, backgroundLayout)
    }
    private val gestureDetector = lazy {
        // Built with the application context, with long press turned off so a held touch is not
        // reported to the drag controller as a long press.
        val detector = GestureDetector(MainApplication.getAppContext(), overlayController)
        detector.setIsLongpressEnabled(false)
        detector
    }

    private val alertView = lazy { FloatingCloseView(context) }

    private val iconView =
            lazy {
                // First access creates every lazy value used here, including alertAnimator, which
                // is declared further down.
                SpeedPanelView(
                        context,
                        gestureDetector.value,
                        overlayController,
                        alertView.value,
                        alertAnimator.value
                )
            }

    private val alertAnimator = lazy { BubbleView(overlayController, context) }

    /**
     * Set by showBackgroundView, and cleared both by hideBackgroundView and when
     * showBackgroundView finishes.
     */
    private var backgroundShown = false

    override fun shouldRunOnUiThread(): Boolean {
        return true
    }

    override fun provideUniqueServiceTag(): String {
        return "BackgroundAlertsService"
    }

    private fun logPosition(prefix: String, x: Int, y: Int) {
        logger.log("$prefix X: $x Y: $y")
    }

    override fun onCreateAsync() {
        super.onCreateAsync()
        // First access to layoutParams happens here, so the orientation at service creation
        // chooses which saved position is loaded.
        logPosition("onCreateAsync()", layoutParams.x, layoutParams.y)
        // The overlay is shown at start when the background flag is set or the start type is
        // non-zero (not a start from the launcher).
        if (AppPreferences.getBoolean3(PrefKey.IS_IN_BACKGROUND) ||
                        Registry.getSettingsProvider().getStartType().getType() != 0
        ) {
            showBackgroundView()
        }
        // Both subscriptions are delivered on the main dispatcher; overlay events go through
        // postEvent, and service messages go through handleCommunication.
        eventBus
                .on(Dispatchers.Main)
                .subscribe(OverlayEvent::class.java, false, this::postEvent)
                .subscribe(ServiceCommunication::class.java, false, this::handleCommunication)
    }

    private fun postEvent(event: OverlayEvent) {
        // Only the newest request survives a burst: if SHOW and then HIDE are posted before the
        // handler runs, only HIDE is handled. A queued configuration refresh is also cancelled.
        handler.removeCallbacksAndMessages(null)
        handler.post { handleEvent(event) }
    }

    private fun handleEvent(event: OverlayEvent) {
        when (event.action) {
            OverlayEvent.OverlayAction.SHOW -> {
                // Prevents adding a window that is already on screen, because
                // WindowManager.addView throws for a view that is already added.
                if (!backgroundLayout.isAttachedToWindow) {
                    showBackgroundView()
                }
            }
            OverlayEvent.OverlayAction.HIDE -> {
                hideBackgroundView()
            }
        }
    }

    private fun onConfigurationChanged() {
        logger.log("onConfigurationChanged")
        // Same dropping as in postEvent: a pending SHOW or HIDE is discarded in favour of the
        // refresh.
        handler.removeCallbacksAndMessages(null)
        handler.post { refreshOnConfigChange() }
    }

    private fun refreshOnConfigChange() {
        // Runs only when the settings provider reports enabled or the overlay is currently
        // attached.
        if (Registry.getSettingsProvider().isEnabled() || backgroundLayout.isAttachedToWindow) {
            // The window is removed first so that the re-read position and gravity take effect
            // when it is added again; the saved side is also passed to the drag controller.
            hideBackgroundView()
            overlayController.setOnRight(applySavedPosition(layoutParams))
            showBackgroundView()
        }
    }

    /**
     * Gravity is anchored to TOP plus LEFT or RIGHT, so x is an offset from the chosen side edge
     * and y from the top. Returns whether the saved side is the right one.
     */
    private fun applySavedPosition(params: WindowManager.LayoutParams): Boolean {
        val onRight: Boolean
        // Example: in landscape with NOTIFY_IS_ON_RIGHT_LAND true and NOTIFY_X_LAND at 40, the
        // gravity is RIGHT|TOP, the window sits 40 px in from the right edge, and true is
        // returned.
        if (OrientationUtil.getOrientation(context) == OrientationUtil.Orientation.LANDSCAPE) {
            params.y = AppPreferences.getInt3(PrefKey.NOTIFY_Y_LAND)
            params.x = AppPreferences.getInt3(PrefKey.NOTIFY_X_LAND)
            onRight = AppPreferences.getBoolean3(PrefKey.NOTIFY_IS_ON_RIGHT_LAND)
        } else {
            params.y = AppPreferences.getInt3(PrefKey.NOTIFY_Y)
            params.x = AppPreferences.getInt3(PrefKey.NOTIFY_X)
            onRight = AppPreferences.getBoolean3(PrefKey.NOTIFY_IS_ON_RIGHT)
        }
        params.gravity = if (onRight) Gravity.RIGHT or Gravity.TOP else Gravity.LEFT or Gravity.TOP
        return onRight
    }

    override fun onDestroyAsync() {
        super.onDestroyAsync()
        // Unsubscribing first means no new event can be posted after the pending handler work is
        // cleared.
        eventBus.unsubscribeAll()
        handler.removeCallbacksAndMessages(null)
        hideBackgroundView()
        logPosition("onDestroyAsync()", layoutParams.x, layoutParams.y)
    }


    private fun showBackgroundView() {
        // Without overlay permission a toast is shown and nothing is added; a missing location
        // permission returns without any message.
        if (!Settings.canDrawOverlays(context)) {
            logger.log("showBackgroundView() but no permission")
            context.showToast("Brak uprawnień do wyświetlania ikony")
            return
        }
        if (!LocationPermissions.hasLocationPermission()) return
        if (backgroundShown) return
        backgroundShown = true
        logPosition("showBackgroundView()", layoutParams.x, layoutParams.y)

        val lp =
                ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        // iconView must have no parent at this point. hideBackgroundView detaches it with
        // removeAllViews.
        backgroundLayout.addView(iconView.value, lp)

        // The window must be added before the close view and the bubble are shown and the icon is
        // initialized.
        try {
            windowManager.addView(backgroundLayout, layoutParams)
            alertView.value.show()
            alertAnimator.value.show()
            iconView.value.initialize()
        } catch (e: SecurityException) {
            FirebaseCrashlytics.getInstance()
                    .recordException(
                            IllegalStateException(
                                    "BackgroundAlertsService showBackgroundView FAIL ${e.message}"
                            )
                    )
            logger.log("showBackgroundView FAIL ${e.message}")
            stopSelf()
        } catch (e: WindowManager.BadTokenException) {
            FirebaseCrashlytics.getInstance()
                    .recordException(
                            IllegalStateException(
                                    "BackgroundAlertsService showBackgroundView FAIL ${e.message}"
                            )
                    )
            logger.log("showBackgroundView FAIL ${e.message}")
            stopSelf()
        } finally {
            backgroundShown = false
        }
    }

    private fun hideBackgroundView() {
        // Without overlay permission the method returns before touching any view or flag.
        if (!Settings.canDrawOverlays(context)) {
            logger.log("hideBackgroundView() but no permission")
            return
        }
        backgroundShown = false
        // Returning here keeps removeView from being called on a layout that the window manager
        // does not hold.
        if (!backgroundLayout.isAttachedToWindow) {
            logger.log("hideBackgroundView() but layout is not attached")
            return
        }
        logPosition("hideBackgroundView()", layoutParams.x, layoutParams.y)

        // The animation, the bubble and the icon are stopped and released before the window is
        // removed.
        overlayController.cancelAnimation()
        alertAnimator.value.hide()
        iconView.value.release()
        try {
            windowManager.removeView(backgroundLayout)
        } catch (e: IllegalArgumentException) {
            FirebaseCrashlytics.getInstance()
                    .recordException(
                            IllegalStateException(
                                    "BackgroundAlertsService hideBackgroundView FAIL ${e.message}"
                            )
                    )
            logger.log("hideBackgroundView ${e.message}")
        }

        alertView.value.hide()
        // Detaches iconView so the next showBackgroundView can add it again.
        backgroundLayout.removeAllViews()
    }

    fun handleCommunication(event: ServiceCommunication) {
        // Configuration changes go to onConfigurationChanged, which queues a single refresh.
        when (event.action) {
            ServiceCommunication.ServiceAction.CONFIGURATION_CHANGED -> {
                onConfigurationChanged()
            }
        }
    }
}

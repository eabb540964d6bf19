/*
 * Shows a close target as an overlay window at the bottom centre of the screen and reports when a
 * touch is released inside it. show() adds the view to the WindowManager and hide() removes it.
 * Visibility inside that window is driven separately by setVisibility(boolean), which plays in and
 * out animations. The touch listener passes each raw touch point to TouchHitTester: a move inside
 * the area highlights the target, a release inside calls the OnCloseListener, and a release
 * outside hides the view. show() must run before any touch or hide(), because it is the only place
 * windowManager is assigned.
 */
package app.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.init.task.DependentInitTask;
import app.logger.AppLogger;
import app.logging.TaggedLogger;
import app.resources2.AnimRes;
import app.resources2.MainApplication;
import app.resources2.PrimaryResourceIds;
import app.resources2.ResourceIds3;
import config.AppConfig;

public class FloatingCloseView extends RelativeLayout {

    /**
     * Used only to record the message of a SecurityException thrown when show() adds the overlay.
     */
    private final TaggedLogger logger = new DependentInitTask("FloatingCloseView", "yeti-log.txt");

    /**
     * Set once the show animation ends. animateOut plays the hide animation only when this is
     * true, so a hide requested while the view is still animating in goes GONE at once.
     */
    private boolean pendingHide = false;
    private OnCloseListener closeListener;
    /**
     * Assigned only in show(). The touch hit test and hide() both read it, so they depend on
     * show() having run first.
     */
    private WindowManager windowManager;
    private View contentView;
    private Handler handler;
    /**
     * Last highlight state, so setHighlighted starts an animation only when the state flips, not
     * on every ACTION_MOVE.
     */
    private boolean inCloseArea = false;
    private Context context;
    private WindowManager.LayoutParams layoutParams;

    public FloatingCloseView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Plays the show animation on the inner close view and marks the view as fully shown when it
     * finishes, which allows animateOut to animate.
     */
    private void animateIn() {
        Animation animation = AnimationUtils.loadAnimation(context, AnimRes.SHOW_ANIM);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pendingHide = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(animation);
    }

    /**
     * If the show animation never completed, it hides immediately without animating. Otherwise it
     * plays the hide animation, then sets the view GONE and clears pendingHide so the next cycle
     * starts fresh.
     */
    private void animateOut() {
        if (!pendingHide) {
            setVisibility(GONE);
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, AnimRes.HIDE_ANIM);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
                pendingHide = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(animation);
    }

    /**
     * The early return makes repeated calls with the same value no-ops. Animations are posted to
     * the handler rather than started inside the touch callback.
     */
    private void setHighlighted(boolean value) {
        if (value == inCloseArea) return;
        inCloseArea = value;
        if (value) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Animation anim = AnimationUtils.loadAnimation(context, AnimRes.HIGHLIGHT_IN_ANIM);
                    contentView.startAnimation(anim);
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Animation anim = AnimationUtils.loadAnimation(context, AnimRes.HIGHLIGHT_OUT_ANIM);
                    contentView.startAnimation(anim);
                }
            });
        }
    }

    /**
     * Inflates the layout into this view and keeps the inner close view as the target of every
     * animation.
     */
    public void init(Context context) {
        View view = inflate(context, PrimaryResourceIds.FLOATING_CLOSE_LAYOUT, this);
        contentView = view.findViewById(ResourceIds3.CLOSE_VIEW);

        this.context = context;
        // Layout previews stop here, so no Handler or touch listener is created there.
        if (isInEditMode()) return;
        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // thread that has one, such as the main thread.
        handler = new Handler();

        view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches are still consumed while the view is not visible, but they trigger
                // nothing.
                if (getVisibility() != View.VISIBLE) return true;

                int action = MotionEventCompat.getActionMasked(event);

                // Raw screen coordinates are used because the hit area is defined relative to the
                // whole display, not to this view.
                if (TouchHitTester.isTouchInCloseArea(windowManager, event)) {
                    if (action == MotionEvent.ACTION_UP) {
                        // closeListener is called without a null check, so setOnCloseListener must
                        // be called before a release can land in the close area.
                        closeListener.onClose();
                        AppLogger.logDebug("FloatingCloseView onTouch: actionUp");
                    }
                    if (action == MotionEvent.ACTION_MOVE) {
                        AppLogger.logDebug("FloatingCloseView onTouch: actionMove");
                        setHighlighted(true);
                    }
                    if (action == MotionEvent.ACTION_DOWN) {
                        AppLogger.logDebug("FloatingCloseView onTouch: actionDown");
                    }
                } else {
                    // A release outside the area starts the animated hide, and any highlight is
                    // cleared for every event outside the area.
                    if (action == MotionEvent.ACTION_UP) {
                        setVisibility(false);
                    }
                    setHighlighted(false);
                }
                // Returning true for every event keeps ACTION_MOVE and ACTION_UP arriving after
                // ACTION_DOWN.
                return true;
            }
        });
        // The view starts GONE even after it is added as a window; setVisibility(true) is what
        // reveals it.
        setVisibility(GONE);
    }

    public void show() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Android O and later take TYPE_APPLICATION_OVERLAY, and earlier versions use
        // TYPE_SYSTEM_ERROR. FLAG_NOT_FOCUSABLE leaves key input with the windows underneath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }
        // Bottom-centre placement matches the area that TouchHitTester checks.
        layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;

        try {
            // With the permission check enabled and no overlay permission granted, the view is
            // silently not added, and no error is raised.
            if (AppConfig.OVERLAY_PERMISSION_CHECK) {
                if (Settings.canDrawOverlays(MainApplication.getAppContext())) {
                    windowManager.addView(this, layoutParams);
                }
            } else {
                windowManager.addView(this, layoutParams);
            }
        } catch (SecurityException securityException) {
            // A SecurityException from addView is only logged, so show() returns normally even
            // when the overlay is missing.
            logger.log2(securityException.getMessage());
        }
    }

    public void hide() {
        try {
            // Removing a view that was never added or is already gone throws; that exception is
            // recorded in Crashlytics instead of propagating.
            windowManager.removeView(this);
        } catch (IllegalArgumentException | IllegalStateException exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLogger.logDebug("FloatingCloseView onDetachedFromWindow: ");
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    /**
     * Acts only on the transitions GONE to visible and VISIBLE to hidden. A second
     * setVisibility(true) finds VISIBLE and does nothing, and an INVISIBLE view matches neither
     * branch.
     */
    public void setVisibility(boolean visible) {
        if (visible && getVisibility() == GONE) {
            super.setVisibility(VISIBLE);
            animateIn();
        } else if (!visible && getVisibility() == VISIBLE) {
            animateOut();
        }
    }

    /**
     * Called when a touch is released inside the close area.
     */
    public interface OnCloseListener {
        void onClose();
    }
}

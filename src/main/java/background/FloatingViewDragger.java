/*
 * Moves an overlay view by following gesture callbacks, then on touch-up animates it to the nearer
 * left or right screen edge. The view is placed through shared WindowManager layout params whose x
 * is measured from the edge named by the gravity, so onRight decides both the sign of horizontal
 * drag and the snap target. Position and side are saved to preferences under separate portrait and
 * landscape keys. onDown must come before onScroll, since it records the start positions that
 * scrolling measures from.
 */
package background;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.overlay.TouchHitTester;

import java.util.ArrayList;
import java.util.List;

import app.resources2.MainApplication;
import app.resources2.DimenRes;

import app.ui.helpers.OrientationUtil;

import app.view.ViewListener;

import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;

import app.logger.AppLogger;

public class FloatingViewDragger implements GestureDetector.OnGestureListener {

    /**
     * Registered listeners are told of every position change (onResize), the start of a snap
     * (onRefresh) and the final side (onToggle).
     */
    private List<ViewListener> dragListeners = new ArrayList<>();
    /**
     * Set by onScroll or onFling and cleared by handleTouchUp, so a touch-up snaps only after the
     * view has actually moved.
     */
    private boolean dragging = false;

    private DisplayMetrics displayMetrics;
    /**
     * True when the view is anchored to the right edge, where layoutParams.x counts leftward from
     * that edge.
     */
    private boolean onRight = false;
    private ValueAnimator animator;
    private ValueAnimator edgeAnimator;
    /**
     * Runs when edgeAnimator ends. An Animator also reports end after a cancel, which is why the
     * layout update is guarded by the attached check. x is set to the exact offset and saved for
     * the current orientation.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The cast truncates, so a 12.75 px offset becomes x = 12.
            layoutParams.x = (int) MainApplication.getAppContext().getResources().getDimension(DimenRes.floatingViewEdgeOffset);
            if (view.isAttachedToWindow()) {
                windowManager.updateViewLayout(view, layoutParams);
            }
            if(OrientationUtil.getOrientation(MainApplication.getAppContext()).equals(OrientationUtil.Orientation.LANDSCAPE)){
                AppPreferences.putInt(PrefKey.NOTIFY_X_LAND, layoutParams.x);
            }else{
                AppPreferences.putInt(PrefKey.NOTIFY_X, layoutParams.x);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    private WindowManager.LayoutParams layoutParams;

    private WindowManager windowManager;
    private View view;

    /**
     * layoutParams and view are shared with the caller and changed in place. Only the saved side
     * is read here; the gravity already in layoutParams is left as given.
     */
    public FloatingViewDragger(WindowManager windowManager, WindowManager.LayoutParams layoutParams, View view){
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
        this.view = view;
        // Reused buffer that is refilled from the default display before each use.
        displayMetrics = new DisplayMetrics();

        if(OrientationUtil.getOrientation(MainApplication.getAppContext()).equals(OrientationUtil.Orientation.LANDSCAPE)){
            onRight = AppPreferences.getBoolean3(PrefKey.NOTIFY_IS_ON_RIGHT_LAND);
        }else{
            onRight = AppPreferences.getBoolean3(PrefKey.NOTIFY_IS_ON_RIGHT);
        }

    }

    public void addDragListener(ViewListener dragListener) {
        dragListeners.add(dragListener);
    }

    public void removeDragListener(ViewListener dragListener) {
        dragListeners.remove(dragListener);
    }

    /**
     * Returns the same object this class mutates, so caller changes take effect on the next layout
     * update.
     */
    public android.view.WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    /**
     * Looks up the platform dimension by name. A returned id of 0 means it was not found, and the
     * result then stays 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = MainApplication.getAppContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = MainApplication.getAppContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public boolean isOnRight() {
        return onRight;
    }

    /**
     * Changes only the flag; gravity and preferences stay as they are.
     */
    public void setOnRight(boolean onRight) {
        this.onRight = onRight;
    }


    /**
     * Returns true when the touch-up ends a drag and false otherwise. Inside the close area it
     * returns true without saving, snapping or clearing dragging.
     */
    public boolean handleTouchUp(MotionEvent event) {
        if (dragging) {
            if (TouchHitTester.isTouchInCloseArea(windowManager, event)) {
                return true;
            }
            if(OrientationUtil.getOrientation(MainApplication.getAppContext()).equals(OrientationUtil.Orientation.LANDSCAPE)){
                AppPreferences.putInt(PrefKey.NOTIFY_Y_LAND, layoutParams.y);
            }else{
                AppPreferences.putInt(PrefKey.NOTIFY_Y, layoutParams.y);
            }
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // The side is chosen by the raw finger x against half the width. For example, on a
            // 1080 px wide display a release at raw x 700 is past 540, so it goes right.
            int width = displayMetrics.widthPixels / 2;
            // On the left, x counts from the left edge, so the right edge is widthPixels and the
            // left edge is 0. On the right the meaning flips: staying right targets 0 and crossing
            // left targets widthPixels. For example, on the left at x 300 with a release on the
            // right half, x animates from 300 to 1080.
            if (!onRight) {
                if (event.getRawX() > width) {
                    //move to right
                    animateToEdge(layoutParams.x, displayMetrics.widthPixels, true);
                    // onRight changes at once, before the animation ends, and onToggle in the end
                    // handler reports this new value.
                    onRight = true;
                } else {
                    //move to left
                    animateToEdge(layoutParams.x, 0, false);
                    onRight = false;
                }

            } else {
                if (event.getRawX() > width) {
                    //move to right
                    animateToEdge(layoutParams.x, 0, true);
                    onRight = true;
                } else {
                    //move to left
                    animateToEdge(layoutParams.x, displayMetrics.widthPixels, false);
                    onRight = false;
                }
            }


            dragging = false;
            return true;
        }

        return false;
    }

    /**
     * A 300 ms slide of x from startX to endX that reports each frame. At the end it re-anchors to
     * the target edge with x 0, saves the side and notifies listeners. It then runs a 200 ms
     * edgeAnimator from 0 to the edge offset, so the view settles inset from the edge.
     */
    private void animateToEdge(float startX, float endX, final boolean toRight) {
        animator = ValueAnimator.ofFloat(startX, endX);
        animator.setDuration(300);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Animated frame values are truncated to whole pixels.
                layoutParams.x = ((Float) (animation.getAnimatedValue())).intValue();
                windowManager.updateViewLayout(view, layoutParams);
                for (ViewListener listener : dragListeners) {
                    listener.onResize(layoutParams.x, layoutParams.y);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (ViewListener listener : dragListeners) {
                    listener.onRefresh();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Switching to x 0 under the new gravity keeps the view at the edge it just
                // reached. A view slid to x = widthPixels under LEFT gravity sits at the right
                // edge, the same place as x 0 under RIGHT gravity.
                if (toRight) {
                    layoutParams.x = 0;
                    layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                    if(OrientationUtil.getOrientation(MainApplication.getAppContext()).equals(OrientationUtil.Orientation.LANDSCAPE)){
                        AppPreferences.putBoolean(PrefKey.NOTIFY_IS_ON_RIGHT_LAND, true);
                    }else{
                        AppPreferences.putBoolean(PrefKey.NOTIFY_IS_ON_RIGHT, true);
                    }
                } else {
                    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                    layoutParams.x = 0;
                    if(OrientationUtil.getOrientation(MainApplication.getAppContext()).equals(OrientationUtil.Orientation.LANDSCAPE)){
                        AppPreferences.putBoolean(PrefKey.NOTIFY_IS_ON_RIGHT_LAND, false);
                    }else{
                        AppPreferences.putBoolean(PrefKey.NOTIFY_IS_ON_RIGHT, false);
                    }
                }

                windowManager.updateViewLayout(view, layoutParams);
                for (ViewListener listener : dragListeners) {
                    listener.onToggle(onRight);
                }

                //redo the animation to the edge for smooth transition
                edgeAnimator = ValueAnimator.ofFloat(0, MainApplication.getAppContext().getResources().getDimension(DimenRes.floatingViewEdgeOffset));

                edgeAnimator.addListener(animatorListener);
                edgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Updating the layout of a view no longer attached to the window makes
                        // WindowManager throw, so frames stop and the animator is cancelled
                        // instead.
                        if (view.isAttachedToWindow()) {
                            layoutParams.x = ((Float) (animation.getAnimatedValue())).intValue();
                            windowManager.updateViewLayout(view, layoutParams);
                            for (ViewListener listener : dragListeners) {
                                listener.onResize(layoutParams.x, layoutParams.y);
                            }
                        } else {
                            edgeAnimator.cancel();
                        }
                    }
                });
                edgeAnimator.setDuration(200);
                edgeAnimator.start();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Only detaches listeners from the main animator, so later frames and its end handler no
     * longer move, save or re-anchor the view. The animator itself and edgeAnimator are left
     * running.
     */
    public void cancelAnimation(){
        if(animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
        }
    }

    /**
     * Window position and raw finger position at the start of the gesture, recorded in onDown and
     * used as the base for onScroll.
     */
    int startX;
    int startY;
    float touchStartX;
    float touchStartY;

    @Override
    public boolean onDown(MotionEvent event) {
        startX = layoutParams.x;
        startY = layoutParams.y;
        touchStartX = event.getRawX();
        touchStartY = event.getRawY();
        return false;
    }


    @Override
    public void onShowPress(MotionEvent event) {
    }


    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    /**
     * Marks a drag, pushes the current params, then clamps x to 0..width and y to 0..height and
     * saves them. For example, x -40 becomes 0, and y 2500 on a 2340 px tall display becomes 2340.
     * The clamped values reach the window on the next layout update, such as the snap started by
     * handleTouchUp.
     */
    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        dragging = true;
        windowManager.updateViewLayout(view, layoutParams);
        for (ViewListener listener : dragListeners) {
            listener.onResize(layoutParams.x, layoutParams.y);
        }
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        if (layoutParams.x < 0) {
            layoutParams.x = 0;
        } else if (layoutParams.x > displayMetrics.widthPixels) {
            layoutParams.x = displayMetrics.widthPixels;
        }
        if (layoutParams.y < 0) {
            layoutParams.y = 0;
        } else if (layoutParams.y > displayMetrics.heightPixels) {
            layoutParams.y = displayMetrics.heightPixels;
        }
        if(OrientationUtil.getOrientation(MainApplication.getAppContext()).equals(OrientationUtil.Orientation.LANDSCAPE)){
            AppPreferences.putInt(PrefKey.NOTIFY_Y_LAND, layoutParams.y);
            AppPreferences.putInt(PrefKey.NOTIFY_X_LAND, layoutParams.x);
        }else{
            AppPreferences.putInt(PrefKey.NOTIFY_Y, layoutParams.y);
            AppPreferences.putInt(PrefKey.NOTIFY_X, layoutParams.x);
        }
        AppLogger.logDebug("touchgesture " + layoutParams.x + "x" + layoutParams.y);
        return true;
    }


    @Override
    public void onLongPress(MotionEvent event) {
    }

    /**
     * Position comes from the total offset since onDown rather than from summing deltaX and
     * deltaY. On the right side the horizontal offset is subtracted because x counts from the
     * right: a 50 px finger move right takes x from 100 to 50. Listeners hear the new position
     * before the window update, and an IllegalArgumentException from that update is logged rather
     * than thrown.
     */
    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent,
                            float deltaX, float deltaY) {
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        dragging = true;
        if (!onRight) {
            layoutParams.x = startX + (int) (currentEvent.getRawX() - touchStartX);
        } else {
            layoutParams.x = startX - (int) (currentEvent.getRawX() - touchStartX);
        }
        layoutParams.y = startY + (int) (currentEvent.getRawY() - touchStartY);
        try {
            for (ViewListener listener : dragListeners) {
                listener.onResize(layoutParams.x, layoutParams.y);
            }
            windowManager.updateViewLayout(view, layoutParams);
        } catch (IllegalArgumentException e) {
            AppLogger.logException(e);
        }
        return true;
    }

}

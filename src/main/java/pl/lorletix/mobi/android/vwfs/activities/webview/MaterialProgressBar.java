/*
 * Shows a looping two-colour sweep on a horizontal progress bar in place of the platform
 * indeterminate animation. The constructor reads two colours and the long animation duration from
 * resources and swaps the layers of the platform horizontal progress drawable for flat coloured
 * shapes. It then starts the sweep through the overridden setIndeterminate, which ignores its
 * argument. The sweep is an AnimatorSet that drives progress and secondaryProgress from 0 to the
 * 1000 maximum without end. Attaching to a window restarts it and detaching cancels it.
 */
package pl.lorletix.mobi.android.vwfs.activities.webview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import app.resources2.ColorRes;
import app.resources2.StyleableRes;

public class MaterialProgressBar extends ProgressBar {

    public MaterialProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private final int duration;
    private Animator animator = null;

    public MaterialProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        int colorSecondary, colorPrimary;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.materialProgressBar, defStyle, 0);
        try {
            colorPrimary = ContextCompat.getColor(context, ColorRes.progressPrimary);
            colorSecondary = ContextCompat.getColor(context, ColorRes.progressSecondary);
            // duration sets the length of both animators and also serves as the guard in
            // setIndeterminate.
            duration = context.getResources().getInteger(android.R.integer.config_longAnimTime);
        } finally {
            a.recycle();
        }

        // The platform horizontal drawable is a LayerDrawable with background, secondary progress
        // and progress layers, which applyColors casts to and replaces by id.
        setProgressDrawable(context.getResources().getDrawable(android.R.drawable.progress_horizontal));

        applyColors(colorPrimary, colorSecondary);

        // 1000 matches the end value of each animator, so a full sweep spans the whole bar.
        setMax(1000);
        // The base indeterminate mode is switched off so the layered drawable is drawn, and the
        // override then starts the sweep.
        super.setIndeterminate(false);
        setIndeterminate(true);
    }

    private void applyColors(int colorPrimary, int colorSecondary) {
        LayerDrawable layerDrawable = (LayerDrawable) getProgressDrawable();
        if (layerDrawable != null) {
            // mutate keeps the layer changes from reaching other drawables loaded from the same
            // resource.
            layerDrawable.mutate();
            // The background and progress layers both get the primary colour; only the secondary
            // progress layer gets the secondary colour.
            layerDrawable.setDrawableByLayerId(android.R.id.background, createShapeDrawable(colorPrimary));
            layerDrawable.setDrawableByLayerId(android.R.id.progress, createClipDrawable(colorPrimary));
            layerDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, createClipDrawable(colorSecondary));
        }
    }

    private Drawable createClipDrawable(int color) {
        ShapeDrawable shapeDrawable = createShapeDrawable(color);
        // Clipping horizontally from the start edge makes the drawn width follow the layer's
        // level, which ProgressBar sets from the progress value.
        return new ClipDrawable(shapeDrawable, Gravity.START, ClipDrawable.HORIZONTAL);
    }

    private ShapeDrawable createShapeDrawable(int color) {
        final ShapeDrawable shapeDrawable = new ShapeDrawable();
        setShapeColor(shapeDrawable, color);
        return shapeDrawable;
    }

    private void setShapeColor(ShapeDrawable shapeDrawable, int color) {
        shapeDrawable.getPaint().setColor(color);
    }

    @Override
    public synchronized void setIndeterminate(boolean indeterminate) {
        // Returns early while duration is still 0, as it is if the base constructor calls this
        // override before the field is assigned. It also returns early while a sweep is running,
        // so repeated calls don't stack animators.
        if (duration == 0 || isAnimating())
            return;
        animator = createAnimatorSet();
        animator.setTarget(MaterialProgressBar.this);
        animator.start();
    }

    private Animator createAnimatorSet() {
        final AnimatorSet animatorSet = new AnimatorSet();
        // The secondary bar decelerates while the primary accelerates, so within each cycle the
        // secondary bar runs ahead of the primary.
        animatorSet.playTogether(
                createAnimator("secondaryProgress", new DecelerateInterpolator()),
                createAnimator("progress", new AccelerateInterpolator()));
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    private ObjectAnimator createAnimator(String propName, Interpolator interpolator) {
        // Animates the named property through its setter, setProgress or setSecondaryProgress,
        // from 0 to 1000, restarting from 0 each cycle.
        ObjectAnimator animator = ObjectAnimator.ofInt(MaterialProgressBar.this, propName, 0, 1000);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        return animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts a sweep that onDetachedFromWindow cancelled, since a cancelled animator is no
        // longer started.
        if (animator != null && !animator.isStarted())
            animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null)
            animator.cancel();
        super.onDetachedFromWindow();
    }

    public boolean isAnimating() {
        return animator != null && animator.isStarted();
    }
}

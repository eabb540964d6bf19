/*
 * Builds Material snackbars anchored on one stored view. The message can come from a string
 * resource, a CharSequence or a String; the type picks a background colour and the duration picks
 * a Snackbar length. Each show method builds the snackbar and tints it only when getColorFor gives
 * a non-zero resource. It then hands the snackbar to showWithAutoDismiss, which passes
 * TaskRunner.run a task that posts the show onto the view 20 ms later.
 */
package app.snackbar;

import android.view.View;

import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;

import app.resources2.ColorRes;

import app.ui.helpers.TaskRunner;

public class SnackbarHelper2 {

    /**
     * Anchor for every snackbar and the source of Resources for the colour lookup; set once in the
     * constructor.
     */
    private View view;

    public SnackbarHelper2(View view) {
        this.view = view;
    }

    /**
     * Returns a colour resource for SUCCESS or ERROR. INFO falls through to 0, which the show
     * methods treat as keeping the default background.
     */
    private int getColorFor(SnackbarType type) {
        switch (type) {
            case SUCCESS:
                return ColorRes.snackbarSuccess;
            case ERROR:
                return ColorRes.snackbarError;
        }
        return 0;
    }

    /**
     * LONG maps to Snackbar.LENGTH_LONG; SHORT and any other constant fall through to
     * LENGTH_SHORT.
     */
    private int getDurationFor(SnackbarDuration duration) {
        switch (duration) {
            case LONG:
                return Snackbar.LENGTH_LONG;
            case SHORT:
            default:
                return Snackbar.LENGTH_SHORT;
        }
    }

    private void showWithAutoDismiss(final Snackbar snackbar) {
        TaskRunner.run(() -> {
            // Delay in milliseconds passed to postDelayed before the snackbar is shown.
            long autoDismissDelay = 20;
            view.postDelayed(() -> {
                if (view != null) {
                    snackbar.show();
                }
            }, autoDismissDelay);
        });
    }

    /**
     * Shows a snackbar with text from a string resource; the two methods below repeat the same
     * steps for raw text.
     */
    public void showMessageRes(@StringRes int res, SnackbarType type, SnackbarDuration duration) {
        Snackbar snackbar = Snackbar.make(view, res, getDurationFor(duration));
        int colorRes = getColorFor(type);
        // A 0 from getColorFor, as for INFO, leaves the snackbar's default background untouched.
        if (colorRes != 0) {
            snackbar.getView().setBackgroundColor(view.getResources().getColor(colorRes));
        }
        showWithAutoDismiss(snackbar);
    }

    public void showMessageText(CharSequence text, SnackbarType type, SnackbarDuration duration) {
        Snackbar snackbar = Snackbar.make(view, text, getDurationFor(duration));
        int colorRes = getColorFor(type);
        if (colorRes != 0) {
            snackbar.getView().setBackgroundColor(view.getResources().getColor(colorRes));
        }
        showWithAutoDismiss(snackbar);
    }

    public void showMessageString(String text, SnackbarType type, SnackbarDuration duration) {
        Snackbar snackbar = Snackbar.make(view, text, getDurationFor(duration));
        int colorRes = getColorFor(type);
        if (colorRes != 0) {
            snackbar.getView().setBackgroundColor(view.getResources().getColor(colorRes));
        }
        showWithAutoDismiss(snackbar);
    }
}

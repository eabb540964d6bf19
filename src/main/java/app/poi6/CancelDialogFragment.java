/*
 * Shows a countdown progress bar for a given number of seconds and lets the user cancel.
 * newInstance stores the time in the arguments, onCreate reads it, and onViewCreated sets the
 * bar's range and starts an animator that fills it over that time. A tap on the bar finishes the
 * animation at once, resets the bar and posts a cancel command.
 */
package app.poi6;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.resources2.PrimaryResourceIds;
import app.resources2.ResourceIds3;

public class CancelDialogFragment extends Fragment {

    private ObjectAnimator animator;
    private int seconds;
    private ProgressBar progressBar;

    /**
     * Static accessors used by the click listener to reach the current animator and bar.
     */
    static ObjectAnimator getAnimator(CancelDialogFragment instance) {
        return instance.animator;
    }

    /**
     * The fragment must be created here; onCreate reads "time_extra" from arguments that only this
     * method sets.
     */
    public static CancelDialogFragment newInstance(int time) {
        Bundle bundle = new Bundle();
        bundle.putInt("time_extra", time);

        CancelDialogFragment fragment = new CancelDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    static ProgressBar getProgressBar(CancelDialogFragment instance) {
        return instance.progressBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds3.cancelDialogLayout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = (ProgressBar) view.findViewById(PrimaryResourceIds.cancelProgressBar);
        // Progress uses 100 steps per second: with 5 seconds the maximum is 500.
        progressBar.setMax(seconds * 100);
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No animator exists if the view is tapped before one starts.
                if (getAnimator(CancelDialogFragment.this) != null) {
                    // With zero duration, end jumps straight to the final value, so the reset
                    // below must come after it to leave the bar empty.
                    getAnimator(CancelDialogFragment.this).setDuration(0);
                    getAnimator(CancelDialogFragment.this).end();
                }
                CancelDialogFragment.getProgressBar(CancelDialogFragment.this).setProgress(0);
                // Cancellation is posted as a command rather than done here; the dialog is closed
                // by whatever handles it.
                PoiNotifierCommand.cancelCommand();
            }
        });
        startAnimation(progressBar, seconds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so seconds is set by the time the bar is configured.
        this.seconds = getArguments().getInt("time_extra");
    }

    /**
     * Start animating the progress bar from its current progress to the specified progress.
     */
    private void startAnimation(ProgressBar progressBar, int toProgress) {
        // The target is toProgress scaled by 100 to match the bar's maximum; for example, 5
        // animates from the current progress to 500.
        animator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), toProgress * 100);
        // Duration comes from the seconds field, not from toProgress: 5 seconds gives 5000 ms,
        // slowing toward the end.
        animator.setDuration(seconds * 1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }
}

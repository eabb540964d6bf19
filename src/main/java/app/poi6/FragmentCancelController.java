package app.poi6;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentCancelController extends CancelController {
    private FragmentManager fragmentManager;
    private View anchorView;
    private CancelDialogFragment dialogFragment;

    public FragmentCancelController(View anchorView, FragmentManager supportFragmentManager) {
        this.anchorView = anchorView;
        this.fragmentManager = supportFragmentManager;
    }

    /**
     * Always returns true, even when the transaction throws and nothing is attached;
     * dialogFragment is set either way.
     */
    public boolean show(int delay) {
        dialogFragment = CancelDialogFragment.newInstance(delay);
        try {
            // An IllegalStateException from this transaction is swallowed, so callers cannot tell
            // the dialog failed to appear.
            fragmentManager.beginTransaction().replace(anchorView.getId(), dialogFragment).commitAllowingStateLoss();
        } catch (IllegalStateException e) {

        }
        return true;
    }

    @Override
    public void update(int delay, String message) {
        // Only the first active event creates the dialog; later ticks leave it counting on its
        // own, so their delay and message are ignored.
        if (dialogFragment == null) {
            show(delay);
        }
    }

    @Override
    public void close() {
        // Acts only while the dialog is visible; otherwise dialogFragment stays set and later
        // updates will not show a new one.
        if (dialogFragment != null && dialogFragment.isVisible()) {
            fragmentManager.beginTransaction().replace(anchorView.getId(), new Fragment()).commit();
            dialogFragment = null;
        }
    }
}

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
     * Returns false and clears dialogFragment when the transaction throws and nothing is attached.
     */
    public boolean show(int delay) {
        dialogFragment = CancelDialogFragment.newInstance(delay);
        try {
            // An IllegalStateException from this transaction is reported to callers by returning false.
            fragmentManager.beginTransaction().replace(anchorView.getId(), dialogFragment).commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            dialogFragment = null;
            return false;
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
        // Removes the dialog whenever one was set, shown yet or not; dialogFragment is cleared so
        // later updates can show a new one.
        if (dialogFragment != null) {
            fragmentManager.beginTransaction().replace(anchorView.getId(), new Fragment()).commit();
        }
        dialogFragment = null;
    }
}

package app.actions;

import android.app.Activity;

/**
 * Closes the launcher, the only screen left in the cleared task, and so the app.
 */
public class FinishAction implements ActionHandler {
    @Override
    public boolean perform(Activity activity) {
        activity.finish();
        return true;
    }
}

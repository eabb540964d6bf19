package app.actions;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the launcher again without the action, so the app goes through its start anew.
 */
public class RestartAction implements ActionHandler {
    @Override
    public boolean perform(Activity activity) {
        activity.startActivity(new Intent(activity, activity.getClass()));
        activity.finish();
        return true;
    }
}

package app.actions;

import android.app.Activity;

/**
 * Carries out a launcher action; returns true when it took over the launcher's start.
 */
public interface ActionHandler {
    boolean perform(Activity activity);
}

/*
 * Base presenter that holds its Activity. Subclasses build the MenuItem2 component and may
 * override the empty onStart and onStop hooks.
 */
package app.ui.activity;

import android.app.Activity;

import app.menu.MenuItem2;

public abstract class ActivityPresenter {
    protected final Activity activity;

    public ActivityPresenter(Activity activity) {
        this.activity = activity;
    }

    public abstract MenuItem2 createComponent();

    public void onStart() { }

    public void onStop() { }
}

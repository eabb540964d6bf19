/*
 * A menu entry that opens NewPreferenceActivity. It is built like the other entries, with
 * isEnabled false and null as its second argument.
 */
package app.menu2;

import android.app.Activity;

import app.menu.MenuItem2;

import app.resources2.ResourceIds2;
import app.resources2.ResourceIds4;

import app.ui.activity.ActivityPresenter;

import pl.lorletix.mobi.android.vwfs.activities.settings.refactor.NewPreferenceActivity;

public class SettingsMenuItem extends ActivityPresenter {
    public SettingsMenuItem(Activity activity) {
        super(activity);
    }

    @Override
    public MenuItem2 createComponent() {
        boolean isEnabled = false;
        return new MenuItem2(ResourceIds4.stringResLowN, null, ResourceIds2.resourceIdI0,
                isEnabled, NewPreferenceActivity.class);
    }
}

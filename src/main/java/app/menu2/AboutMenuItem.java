/*
 * A menu entry that opens AboutActivity. The item is built with its isEnabled argument set to
 * false and null as its second argument.
 */
package app.menu2;

import android.app.Activity;

import app.menu.MenuItem2;

import app.resources2.ResourceIds4;
import app.resources2.SingleResourceIdB;

import app.ui.activity.ActivityPresenter;

import pl.lorletix.mobi.android.vwfs.activities.about.AboutActivity;

public class AboutMenuItem extends ActivityPresenter {
    public AboutMenuItem(Activity activity) {
        super(activity);
    }

    @Override
    public MenuItem2 createComponent() {
        boolean isEnabled = false;
        return new MenuItem2(ResourceIds4.stringResO, null, SingleResourceIdB.resourceIdLowA,
                isEnabled, AboutActivity.class);
    }
}

/*
 * A menu entry whose action opens a URL from a string resource in whichever app handles
 * ACTION_VIEW. The item is built with isEnabled false.
 */
package app.menu2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.menu.MenuItem2;

import app.resources2.MainApplication;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds4;

import app.ui.activity.ActivityPresenter;

public class OpenLinkMenuItem extends ActivityPresenter {
    public OpenLinkMenuItem(Activity activity) {
        super(activity);
    }

    @Override
    public MenuItem2 createComponent() {
        boolean isEnabled = false;
        return new MenuItem2(ResourceIds4.stringResA5, null, ResourceIds2.resourceIdI0,
                isEnabled, new Runnable() {
                    @Override
                    public void run() {
                        // The URL string is read from the application context and parsed with
                        // Uri.parse. When no installed activity can view it, the exception is
                        // recorded in Crashlytics and a long toast is shown instead of a crash.
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.getAppContext()
                                    .getString(ResourceIds4.stringResR7)));
                            activity.startActivity(browserIntent);
                        } catch (ActivityNotFoundException error) {
                            FirebaseCrashlytics.getInstance().recordException(error);
                            Toast.makeText(MainApplication.getAppContext(), ResourceIds4.stringResLowJ3,
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                });
    }
}

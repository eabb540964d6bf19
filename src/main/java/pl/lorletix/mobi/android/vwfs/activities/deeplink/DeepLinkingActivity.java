/*
 * Receives a deep link, marks the session as launched from one, and waits for Firebase Dynamic
 * Links to resolve the launching intent. Once that succeeds, it picks a handler by the intent's
 * URI scheme and passes it the intent's data string and the "n_a" extra. It then finishes itself
 * and cancels the notification whose id came with the intent.
 */
package pl.lorletix.mobi.android.vwfs.activities.deeplink;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.device.Registry;

import app.resources2.PrimaryResourceIds;

import deeplink.DeepLinkActionProvider;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public class DeepLinkingActivity extends FragmentActivity {

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activity_deep_linking);
        Registry.getSessionProvider().setLaunchedFromDeepLink(true);
        intent = getIntent();
        final DeepLinkingActivity activity = this;
        // The listener is tied to this activity, so it is dropped if the activity stops before the
        // lookup completes.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(activity, activity::handleDynamicLink);
    }

    private void handleDynamicLink(PendingDynamicLinkData pendingDynamicLinkData) {
        final DeepLinkHandler deepLinkHandler = DeepLinkActionProvider.getAction(intent.getScheme());
        // With no handler for the scheme, the link is ignored, but the activity still finishes and
        // cancels the notification.
        if (deepLinkHandler != null) {
            boolean notification = false;
            // The flag stays false when there are no extras or no "n_a" key; it goes to handle as
            // the nonAuthenticated argument.
            if (intent.getExtras() != null && intent.hasExtra("n_a")) {
                notification = intent.getExtras().getBoolean("n_a");
            }
            deepLinkHandler.handle(getBaseContext(), intent.getDataString(), notification);
        }
        finish();
        cancelNotification();
    }
    private void cancelNotification() {
        // Nothing is cancelled unless the intent carried an id, so the default 0 is never used.
        if (intent.hasExtra("NOTIFICATION_ID")) {
            final int id = intent.getIntExtra("NOTIFICATION_ID", 0);
            final NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            manager.cancel(id);
        }
    }
}

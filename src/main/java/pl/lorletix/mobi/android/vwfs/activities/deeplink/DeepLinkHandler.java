/*
 * Base for deep-link actions: handle is implemented per link, and launch starts the protected
 * intent, which must already be set, as the root of a new task.
 */
package pl.lorletix.mobi.android.vwfs.activities.deeplink;

import android.content.Context;
import android.content.Intent;

public abstract class DeepLinkHandler {

    protected Intent intent;

    protected abstract void handle(final Context context, final String data, final boolean nonAuthenticated);

    protected void launch(Context context) {
        // CLEAR_TASK with NEW_TASK removes the app's existing activities, so the target opens with
        // an empty back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

/*
 * Turns a notification deep link into an activity start, passing the action number and optional
 * push extras. It opens the main activity directly once settings are initialized, and the launcher
 * otherwise.
 */
package deeplink;

import android.content.Context;
import android.content.Intent;

import app.device.Registry;
import app.init.task.DependentInitTask;
import app.logging.TaggedLogger;
import config.AppConfig;
import pl.lorletix.mobi.android.vwfs.activities.deeplink.DeepLinkHandler;
import pl.lorletix.mobi.android.vwfs.activities.launcher.LauncherActivity;

public class NotificationDeepLinkAction extends DeepLinkHandler {

	private TaggedLogger logger = new DependentInitTask("TOKEN", "token.txt");


	@Override
	protected void handle(Context context, String target, boolean external) {
		// intent is the inherited field that launch() starts
		intent = new Intent(context, LauncherActivity.class);

		// split takes a regular expression, so each dot matches any character. For
		// inmobi.notification:7, codes holds an empty string and then 7, giving action 7 and no
		// extras.
		String[] codes = target.split("inmobi.notification:");

		// A target without the prefix, or with a non-numeric action, throws here before any intent
		// is started.
		int action = Integer.parseInt(codes[1]);

		if (Registry.getSettingsProvider().isInitialized()) {
			intent = new Intent(context, AppConfig.getMainActivityClass());
			intent.putExtra("app_view_action", action);

			if (codes.length > 2) {
				intent.putExtra("push_id", codes[2]);
			}

			if (codes.length > 3) {
				intent.putExtra("push_extra_web", codes[3]);
			}

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

		}
		else {
			logger.log2("LauncherActivity create intent from DeepLinkActionSchemeNotification");
			intent.putExtra("app_view_action", action);

			if (codes.length > 2) {
				intent.putExtra("push_id", codes[2]);
			}

			if (codes.length > 3) {
				intent.putExtra("push_extra_web", codes[3]);
			}

			launch(context);

		}


	}

}

/*
 * Resolves a deep-link scheme to a new handler instance through a fixed scheme table. The two
 * static blocks run in textual order, so the map exists before it is filled.
 */
package deeplink;

import java.util.HashMap;
import java.util.Map;

import app.logger.AppLogger;
import app.ui.helpers.ReflectionUtils;
import pl.lorletix.mobi.android.vwfs.activities.deeplink.DeepLinkHandler;

public class DeepLinkActionProvider {
    private static Map<String, Class<? extends DeepLinkHandler>> schemeActions;

    static {
        schemeActions = new HashMap<>();
    }


    static {
        schemeActions.put("inmobi.notification", NotificationDeepLinkAction.class);
        schemeActions.put("inmobi.startscreen", StartScreenDeepLink.class);
        schemeActions.put("http", LauncherDeepLink.class);
        schemeActions.put("https", LauncherDeepLink.class);
    }

    public static DeepLinkHandler getAction(String scheme) {
        AppLogger.logDebug("provideDeepLinkSchemeAction scheme: " + scheme);
        // The key must match exactly, including case. Unknown or null schemes give null, and http
        // and https share one handler class.
        Class<? extends DeepLinkHandler> cls = schemeActions.get(scheme);

        if (cls != null) {
            return ReflectionUtils.instantiate(cls);
        }

        return null;
    }

}

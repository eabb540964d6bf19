/*
 * Extends the platform WebView so that links a page opens can be turned into native actions.
 * Construction enables JavaScript and DOM storage, appends the app version to the user agent,
 * exposes a JavaScript bridge that only logs, and installs a client whose URL-loading hook calls
 * shouldOverrideUrl. shouldOverrideUrl casts the context to an Activity and runs handleUrl.
 * handleUrl tests the URL against an ordered chain of patterns where the first match wins, so the
 * order decides which action a URL gets. Many branches report back through the WebViewListener
 * given to setListener; the first two call it without a null check, so it must be set before a
 * page can reach them. The newWindow flag makes URLs that match no earlier pattern open in a new
 * WebViewActivity.
 */
package pl.lorletix.mobi.android.vwfs.activities.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

import config.AppConfig;
import app.auth.PageOpenedListener;
import app.logger.AppLogger;
import app.prefs2.PreferencesHolder;
import app.resources2.AppVersionInfo;

import listeners.WebViewListener;

public class ExWebView extends WebView {
    /**
     * Result code passed to finishWithResult when a navi link carries non-zero coordinates. It is
     * public and mutable, so any code that changes it changes what the navi branch reports.
     */
    public static int resultCode = 0X1;
    /**
     * Receives the close, payment, finish and launch callbacks from handleUrl; it stays null until
     * setListener is called.
     */
    private WebViewListener listener;
    /**
     * When true, any URL that reaches the new-window branch of handleUrl opens in a separate
     * WebViewActivity instead of loading here.
     */
    private boolean newWindow = false;

    public ExWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // In a layout editor preview the settings and the bridge are skipped, so the view can
        // render without a running app.
        if (isInEditMode())
            return;

        // The default agent string gets "/Android/" plus the version name appended, so each
        // request carries the app version.
        String userAgent = getSettings().getUserAgentString() + "/Android/" + AppVersionInfo.versionName;
        getSettings().setUserAgentString(userAgent);

        getSettings().setDomStorageEnabled(true);
        getSettings().setJavaScriptEnabled(true);

        // Routes every navigation decision through shouldOverrideUrl. A host that installs its own
        // WebViewClient replaces this one and must delegate the same way, as WebViewActivity does.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverrideUrl(view, url);
            }
        });

        // Exposes an object to page JavaScript under the name given below; its pageOpened method
        // only logs the page name the script passes in.
        addJavascriptInterface(new PageOpenedListener() {

            @Override
            @JavascriptInterface
            public void pageOpened(String page) {
                AppLogger.logDebug("YanosikWebInterface - pageOpened - " + page);
            }
        }, "YanosikWebInterface");
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    public boolean isNewWindow() {
        return newWindow;
    }

    /**
     * The view's context is cast to Activity, so the view must be inflated from an Activity
     * context or this throws ClassCastException. Returning true stops the web view from loading
     * the URL.
     */
    public boolean shouldOverrideUrl(WebView view, String url) {
        return (handleUrl(url, (Activity) getContext(), this));
    }

    /**
     * Maps special links (sms, call, mail, navigation, external apps...) to native actions.
     * Returns true when the URL was consumed and should not be loaded by the web view.
     */
    public boolean handleUrl(String url, Activity activity, ExWebView exWebView) {

        PreferencesHolder myPrefs = PreferencesHolder.getInstance(activity);
        if (myPrefs.getDefaultPrefs().contains("map_click_at_poi_orlen")) {
            myPrefs.getDefaultPrefs().getBoolean("map_click_at_poi_orlen", false);
        }

        // ret only becomes true in the sms, call, mail and navi branches. Other branches that
        // consume the URL return true at once, and every other path falls through to false, which
        // lets the web view load the URL.
        boolean ret = false;
        // Checked before every other pattern; it closes the screen but still returns false.
        if (url.contains("CancelPayment")) {
            listener.closeScreen();
            ret = false;
        } else if ((url.contains("&authorizationToken") && url.contains("&resourcePath") && url.contains("&Token") && url.contains("&id"))
                || (url.contains("&method=PAYU") && url.contains("&payment_id") && url.contains("&authorization_id") && url.contains("&status"))) {
            // Either the four token parameters or the four PAYU parameters count as a completed
            // payment. The URL is still loaded after the listener is told.
            listener.onPaymentCompleted();
            ret = false;
        } else {

            if (url.contains("/sms/")) {
                String v[] = url.split("/");
                String num = null;
                int p = 0;
                for (int i = 0; i < v.length; ++i) {
                    if (v[i].equalsIgnoreCase("sms")) {
                        p = i + 1;
                        break;
                    }
                }
                // The number and the body are each optional, and a missing segment leaves its
                // value null.
                if (p < v.length) {
                    num = v[p];
                }
                ++p;
                String text = null;
                if (p < v.length) {
                    text = URLDecoder.decode(v[p]);
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("sms:" + num));
                if (text != null) {
                    intent.putExtra("sms_body", text);
                }

                // If no app can handle the intent, the exception is ignored and the URL is still
                // reported as consumed.
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                }

                ret = true;

            } else if (url.contains("/call/")) {
                String v[] = url.split("/");
                String num = null;
                int p = 0;
                for (int i = 0; i < v.length; ++i) {
                    if (v[i].equalsIgnoreCase("call")) {
                        p = i + 1;
                        break;
                    }
                }
                if (p < v.length) {
                    num = v[p];
                }

                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call. Without a number the dialer opens empty.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                if (num != null) {
                    intent.setData(Uri.parse("tel:" + num));
                }

                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                } catch (SecurityException e) {
                }

                ret = true;

            } else if (url.contains("/mail/")) {
                // The segments after mail are taken in order as recipient, subject and body, each
                // URL-decoded. For example, /mail/to/Hi/Some%20text gives to, Hi and "Some text",
                // and any of the three may be absent.
                String v[] = url.split("/");
                String to = null;
                String subject = null;
                String text = null;
                int p = 0;
                for (int i = 0; i < v.length; ++i) {
                    if (v[i].equalsIgnoreCase("mail")) {
                        p = i + 1;
                        break;
                    }
                }
                if (p < v.length) {
                    to = URLDecoder.decode(v[p]);
                }
                ++p;
                if (p < v.length) {
                    subject = URLDecoder.decode(v[p]);
                }
                ++p;
                if (p < v.length) {
                    text = URLDecoder.decode(v[p]);
                }

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                if (to != null) {
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                }
                if (subject != null) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                }
                if (text != null) {
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                }

                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                }

                ret = true;

            } else if (url.contains("/navi/")) {
                String v[] = url.split("/");
                int p = 0;
                for (int i = 0; i < v.length; ++i) {
                    if (v[i].equalsIgnoreCase("navi")) {
                        p = i + 1;
                        break;
                    }
                }
                double latitude = 0.0;
                double longitude = 0.0;
                // Both coordinates must be present. For example, /navi/52.1/21.0 gives 52.1 and
                // 21.0 and finishes the screen with resultCode. An unparsable value returns false,
                // so the web view loads the URL itself.
                if (p + 1 < v.length) {
                    try {
                        latitude = Double.parseDouble(v[p]);
                        longitude = Double.parseDouble(v[p + 1]);
                    } catch (NumberFormatException e) {
                        AppLogger.logException(e);
                        return false;
                    }

                    AppLogger.logDebug("navi: " + latitude + ", " + longitude);

                    // A zero in either coordinate skips the finish, but the URL is still consumed.
                    if (latitude != 0.0 && longitude != 0.0) {
                        if (exWebView != null && exWebView.getListener() != null) {
                            exWebView.getListener().finishWithResult(resultCode);
                        }
                    }
                }

                ret = true;
            } else if (url.contains("accounts.example") && url.contains("/registration/")) {

                // When no registration screen is configured, this branch does nothing and the
                // method returns false.
                if (AppConfig.getRegistrationActivity() != null) {
                    Intent intent = new Intent(activity, AppConfig.getRegistrationActivity());
                    intent.putExtra(AppConfig.getRegistrationExtraKey(), true);

                    if (activity instanceof Activity) {
                        activity.startActivityForResult(intent, 1543);
                    } else {
                        activity.startActivity(intent);
                    }
                    return true;
                }
            } else if (url.contains("onet.pl") && url.contains("/kraj")) {
                if (exWebView != null && exWebView.getListener() != null) {
                    exWebView.getListener().finishWithResult(Activity.RESULT_OK);
                }
                return true;
            } else if (url.contains("facebook.com") && url.contains("id=")) {
                // The profile identifier is the text between the first id= and any later id=, or
                // the end of the URL.
                String usernameUrl = url.split("id=")[1];

                Intent intent = null;
                // The package lookup throws when the app is not installed, and the catch then
                // builds a browser URL instead.
                try {
                    activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + usernameUrl));
                } catch (Exception e) {
                    String urlProfile = "http://facebook.com/?utm_medium=in-app&utm_source=exampleapp&utm_campaign=example-in-app" + usernameUrl;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlProfile));
                }
                activity.startActivity(intent);
                return true;
            } else if (url.contains("rides.example/users/view")) {
                // left to the web view
            } else if (url.contains("/yt/id=")) {
                String[] splitYouTubeUrl = url.split("id=");

                // Fallback video id used when nothing follows id=.
                String ytId = "B5zOMvZVULM";

                if (splitYouTubeUrl.length > 1)
                    ytId = splitYouTubeUrl[1].trim();

                Intent intent = null;
                // The vnd.youtube: intent is tried first. An exception from the package lookup or
                // from starting that intent falls back to the watch page in a browser.
                try {
                    activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + ytId));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    String urlProfile = "http://www.youtube.com/watch?v=" + ytId;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlProfile));
                    activity.startActivity(intent);
                }

                return true;

            } else if (exWebView != null && exWebView.isNewWindow()) {
                // Reached only when no earlier pattern matched. Because it comes before the
                // back-to-app, finish-screen, external-app and result-phrase checks, a new-window
                // view opens those URLs in another WebViewActivity instead of acting on them.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra(WebViewActivity.URL, url);
                activity.startActivity(intent);
                return true;
            } else if (exWebView != null && exWebView.getListener() != null && url.contains("::back-to-app::")) {
                exWebView.getListener().closeScreen();
                return true;
            } else if (exWebView != null && exWebView.getListener() != null && url.contains("y-finish-screen")) {
                // Unlike back-to-app, this closes the screen without returning true, so ret stays
                // false.
                exWebView.getListener().closeScreen();
            } else if (exWebView != null && exWebView.getListener() != null && url.contains("/startExternalApp/")) {
                // 18 is the length of /startExternalApp/, so .../startExternalApp/com.example.app
                // yields com.example.app. Everything after the marker, including any query, is
                // taken as the package name.
                String packageNameOfAppToBeLaunched = url.substring(url.indexOf("/startExternalApp/") + 18, url.length());
                exWebView.getListener().startExternalApp(packageNameOfAppToBeLaunched);
                return true;
            } else if (exWebView != null && exWebView.getListener() != null &&
                    exWebView.getListener().getResultOkPhrases() != null && !exWebView.getListener().getResultOkPhrases().isEmpty()) {

                // The first phrase found in the URL finishes the screen with RESULT_OK and that
                // phrase as the source. The URL is not consumed, and when no phrase matches
                // nothing happens.
                for (String pageName : exWebView.getListener().getResultOkPhrases()) {
                    if (url.contains(pageName)) {
                        exWebView.getListener().finishWithSource(Activity.RESULT_OK, pageName);
                        break;
                    }
                }
            } else {
                // With no ExWebView the URL opens in a new WebViewActivity. With one, ret stays
                // false and the web view loads the URL itself.
                if (exWebView == null) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.URL, url);
                    activity.startActivity(intent);
                }
            }
        }
        return ret;
    }

    public WebViewListener getListener() {
        return listener;
    }

    public void setNewWindow(boolean newWindow) {
        this.newWindow = newWindow;
    }

}

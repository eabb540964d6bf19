/*
 * Callback exposed to WebView JavaScript, reporting an opened page as a string.
 */
package app.auth;

import android.webkit.JavascriptInterface;

public interface PageOpenedListener {
	@JavascriptInterface
	void pageOpened(String page);
}

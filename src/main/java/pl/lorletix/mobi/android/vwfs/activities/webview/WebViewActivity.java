/*
 * Hosts an ExWebView full-screen with a toolbar and a progress bar, and acts as its
 * WebViewListener so that links handled in ExWebView can close the screen, set a result or launch
 * another app. onCreate reads the intent extras: toolbar hiding, result phrases, URLs on which
 * back finishes, forced RESULT_OK, title and zoom mode. It then installs chrome and page clients
 * and posts the load of an asset page, the given URL or a fixed default address. The resultOk
 * flag, raised when a payment completes, turns back and home from history navigation into
 * finishing the screen.
 */
package pl.lorletix.mobi.android.vwfs.activities.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import app.ui.helpers.AppLauncher;
import app.logger.AppLogger;
import app.resources2.ColorRes;
import resources.DrawableIds;
import app.resources2.PrimaryResourceIds;
import resources.StringIds;
import resources.ViewIds;

import listeners.WebViewListener;
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity;

public class WebViewActivity extends BaseActivity implements WebViewListener {
    public static final String URL = "";
    public static final String TITLE = "";
    public static final String ASSET_PAGE = "asset_page";
    public static final String HARDCORE_MODE = "extraHardcoreMode";
    /**
     * Key for an ArrayList of strings; a URL that contains any of them finishes the screen with
     * RESULT_OK through handleUrl.
     */
    public static final String RESULT_OK_PHRASES = "WebViewActivity.extraResultOkPhrases";
    /**
     * Key for strings that make back finish the screen instead of going back in history when the
     * current URL contains one of them.
     */
    public static final String GO_BACK_FINISH_URLS = "WebViewActivity.extraGoBackFinishUrls";
    public static final String ALWAYS_RESULT_OK = "WebViewActivity.extraAlwaysResultOk";
    private String url;
    private ProgressBar progressBar;
    private String titleText;
    private ExWebView webView;
    private boolean hideToolbar = false;
    private String extraText;
    private List<String> goBackFinishUrls = new ArrayList<>();
    private List<String> resultOkPhrases = new ArrayList<>();

    /**
     * Set by onPaymentCompleted and never cleared. While true, back and home finish the screen
     * instead of going back in history.
     */
    private Boolean resultOk = false;

    public static void start(Activity context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    @Override
    public void onPaymentCompleted() {
        resultOk = true;
        // The new home indicator icon goes with home now finishing the screen instead of going
        // back.
        getSupportActionBar().setHomeAsUpIndicator(DrawableIds.homeIndicatorIcon);
    }

    @Override
    public void finishWithResult(int resultCode) {
        // The caller receives resultCode with no data intent.
        setResult(resultCode);
        finish();
    }

    @Override
    public void finishWithSource(int resultCode, String url) {
        Intent intent = new Intent();
        // The matched phrase goes back under close_source, so the caller can tell which page ended
        // the flow.
        intent.putExtra("close_source", url);
        setResult(resultCode, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        boolean backStackEmpty = true;

        // backStackEmpty is cleared when the current URL contains any finish URL, which sends back
        // to the default handling and closes the screen.
        if (goBackFinishUrls.size() > 0 && webView.getUrl() != null) {
            for (String backFinishUrl : goBackFinishUrls) {
                if (webView.getUrl().contains(backFinishUrl)) {
                    backStackEmpty = false;
                    break;
                }
            }
        }

        // History navigation happens only before a payment completes, while there is history and
        // no finish URL matched.
        if (!resultOk && webView.canGoBack() && backStackEmpty) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PrimaryResourceIds.activityWebView);

        // A true setToolbar extra hides the toolbar; the error handler shows it again.
        if (getIntent().hasExtra("setToolbar")) {
            hideToolbar = getIntent().getBooleanExtra("setToolbar", false);
        }

        if (getIntent().hasExtra(RESULT_OK_PHRASES)) {
            // getStringArrayListExtra returns null for an extra of another type, and handleUrl
            // checks for a null phrase list.
            resultOkPhrases = getIntent().getStringArrayListExtra(RESULT_OK_PHRASES);
        }

        if (getIntent().hasExtra(GO_BACK_FINISH_URLS)) {
            goBackFinishUrls = getIntent().getStringArrayListExtra(GO_BACK_FINISH_URLS);
        }

        if (getIntent().getBooleanExtra(ALWAYS_RESULT_OK, false)) {
            // RESULT_OK is set up front so that a finish without its own setResult still reports
            // OK; finishWithResult and finishWithSource replace it.
            setResult(Activity.RESULT_OK);
        }

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(StringIds.webViewTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (hideToolbar) {
            toolbar.setVisibility(View.GONE);
        }

        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // titleText falls back to the placeholder string, which onPageFinished compares against to
        // choose between the page title and this one.
        titleText = getIntent().getStringExtra("SampleLicence");
        if (titleText == null)
            titleText = getString(StringIds.titlePlaceholder);

        extraText = getIntent().getStringExtra(TITLE);

        progressBar = findViewById(ViewIds.progressBar);

        webView = findViewById(ViewIds.webView);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                AppLogger.logDebug("WebViewActivity - " + cm.message() + " -- From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId());
                // Returning false keeps the default console handling as well.
                return false;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                getProgressBar().setProgress(progress);
            }
        });

        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // setWebContentsDebuggingEnabled is static, so this applies to every WebView in the
        // process.
        if (AppConfig.DEBUG) {
            WebView.setWebContentsDebuggingEnabled(true);
        } else {
            WebView.setWebContentsDebuggingEnabled(false);
        }

        // This client replaces the one ExWebView installs, so shouldOverrideUrlLoading below
        // delegates back to ExWebView to keep its link handling.
        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                findViewById(ViewIds.progressBar).setVisibility(View.GONE);
                getWebView().setVisibility(View.VISIBLE);
                getProgressBar().setVisibility(View.GONE);
                // Progress is reset so the next page starts from zero, and onPageStarted shows the
                // bar again.
                getProgressBar().setProgress(0);

                super.onPageFinished(view, url);

                // Without a title from the caller, the page's own title is shown
                if (getTitleText().equals(getString(StringIds.titlePlaceholder))) {
                    getSupportActionBar().setTitle(view.getTitle());
                    getSupportActionBar().setHomeActionContentDescription(StringIds.homeActionDescription);
                } else {
                    getSupportActionBar().setTitle(getTitleText());
                    getSupportActionBar().setHomeActionContentDescription(null);
                    // The background colour is applied only when the caller supplied a title.
                    view.setBackgroundColor(ContextCompat.getColor(WebViewActivity.this, ColorRes.webViewBackground));
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                getProgressBar().setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The toolbar is shown on any load error, even if the intent hid it.
                findViewById(ViewIds.toolbar).setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return getWebView().shouldOverrideUrl(view, url);
            }
        });
        // The listener is registered before the posted load runs, so handleUrl's callbacks reach
        // this activity from the first page on.
        webView.setListener(this);

        Bundle extras = null;

        // Overview mode with a wide viewport zooms the page out so its layout width fits the
        // screen.
        if (getIntent().getBooleanExtra(HARDCORE_MODE, false)) {
            this.webView.getSettings().setLoadWithOverviewMode(true);
            this.webView.getSettings().setUseWideViewPort(true);
        }

        if ((extras = getIntent().getExtras()) != null) {
            url = extras.getString(URL);
            if (url == null) {
                url = "http://www.company.example";
            } else if (!url.contains("http://") && !url.contains("https://")) {
                url = "http://" + url;
            }
        } else {
            url = "http://www.company.example";
        }

        String assetPage = extras != null ? extras.getString(ASSET_PAGE) : null;
        // extraUrl is non-null only when the intent carried a URL extra, so the defaults given to
        // the url field above are never loaded. With neither a URL nor an asset page, the fixed
        // address below is loaded instead.
        String extraUrl = extras != null && extras.getString(URL) != null ? url : null;

        if (assetPage != null) {
            loadAssetPage(assetPage);
        } else if (extraUrl != null) {
            loadPageUrl(extraUrl);
        } else {
            String url = "http://navigation.example/?utm_medium=in-app&utm_source=exampleapp&utm_campaign=example-in-app";
            loadPageUrl(url);
        }
    }

    private void loadAssetPage(String assetPage) {
        // Posting puts the load on the view's message queue, so it runs after onCreate returns.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (getWebView() != null) {
                    getWebView().loadUrl(String.format("file:///android_asset/%s", assetPage));
                }
            }
        });
    }

    private void loadPageUrl(String url) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (getWebView() != null) {
                    AppLogger.logDebug("WebView: " + WebViewActivity.this.url);
                    getWebView().loadUrl(url);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                // Unlike the back key, the home button ignores goBackFinishUrls.
                if (!resultOk && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                return true;
            }
        }

        // Other menu items are left unhandled.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void startExternalApp(String packageNameOfAppToBeLaunched) {
        // The screen finishes right after the launch attempt.
        AppLauncher.launchApp(this, packageNameOfAppToBeLaunched);
        finish();
    }

    @Override
    public List<String> getResultOkPhrases() {
        return resultOkPhrases;
    }

    private ProgressBar getProgressBar() {
        return progressBar;
    }

    private String getTitleText() {
        return titleText;
    }

    private ExWebView getWebView() {
        return webView;
    }
}

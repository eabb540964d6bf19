package listeners;

import java.util.List;

/**
 * What ExWebView reports back to the screen that shows it.
 */
public interface WebViewListener {

    void onPaymentCompleted();

    void finishWithResult(int resultCode);

    void finishWithSource(int resultCode, String url);

    void closeScreen();

    void startExternalApp(String packageNameOfAppToBeLaunched);

    List<String> getResultOkPhrases();
}

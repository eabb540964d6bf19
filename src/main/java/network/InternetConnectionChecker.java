/*
 * Probes internet access on a dedicated HandlerThread. initialize must run before checkConnection
 * or uninitialize, because it creates the handler both of them use. Each check first asks
 * ConnectivityManager for an active network. It then sends a HEAD request with one-second timeouts
 * and reports 2 when the host answers and 1 otherwise. The listener is called on the worker
 * thread, and it must be set before a check runs.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.logger.AppLogger;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class InternetConnectionChecker implements ConnectionChecker {
    private final Context context;
    protected Handler handler;
    /**
     * Created once with the object; a HandlerThread can't be started twice, so initialize can't be
     * called again on the same instance.
     */
    private HandlerThread handlerThread = new HandlerThread("check internetConnection");
    private ConnectionStatusListener listener;

    public InternetConnectionChecker(Context context) {
        this.context = context;
    }

    private void quitHandlerThread() {
        // Quitting the looper ends the worker thread; checks still queued are dropped, not run.
        Looper looper = handler.getLooper();
        if (looper != null) {
            looper.quit();
        }
    }

    @Override
    public void setListener(ConnectionStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void checkConnection() {
        handler.post(new Runnable() {
            public void run() {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

                // Without an active or connecting network, 1 is reported at once and no request is
                // made.
                boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
                if (!isConnected) {
                    listener.onStatusChanged(1);
                    return;
                }

                HttpsURLConnection urlConnection = null;
                try {
                    URL url = new URL("https://www.google.com");
                    urlConnection = (HttpsURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout(1000);
                    urlConnection.setReadTimeout(1000);
                    urlConnection.setRequestMethod("HEAD");
                    // Opening the input stream sends the request; if it completes, the host is
                    // reachable and 2 is reported.
                    InputStream inputStream = urlConnection.getInputStream();
                    inputStream.close();
                    AppLogger.logDebug("NetworkConnectionChecker OK");
                    listener.onStatusChanged(2);
                    return;
                } catch (MalformedURLException e1) {
                    FirebaseCrashlytics.getInstance().recordException(e1);
                } catch (IOException e) {
                    try {
                        AppLogger.logDebug("NetworkConnectionChecker" + " IOException responseCode = " + urlConnection.getResponseCode());
                        // A code other than -1 means the server sent an HTTP response, for example
                        // an error status, so the host still counts as reachable; -1 means no
                        // valid response arrived.
                        if (urlConnection.getResponseCode() != -1) {
                            listener.onStatusChanged(2);
                            return;
                        } else {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    } catch (IOException e1) {
                        FirebaseCrashlytics.getInstance().recordException(e1);
                        AppLogger.logDebug("NetworkConnectionChecker" + e1.toString());
                    }
                    AppLogger.logDebug("NetworkConnectionChecker" + e.toString());
                } finally {
                    // The finally block also runs on the return paths above, so the connection is
                    // disconnected after 2 has been reported.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
                // Reached after a malformed URL or an IOException with no HTTP response, both of
                // which count as offline.
                listener.onStatusChanged(1);
            }
        });
    }

    @Override
    public void initialize() {
        // The thread must be started first; getLooper waits until the thread's looper exists.
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        handler = new Handler(looper);
    }

    @Override
    public void uninitialize() {
        handler.removeCallbacksAndMessages(null);
        quitHandlerThread();
    }
}

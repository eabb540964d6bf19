/*
 * Wraps one Retrofit request so that network and HTTP failures are retried after a delay before
 * the caller's callback sees them. The constructor stores the request parameters and, for the FILE
 * type, sends the request at once with internalCallback. That callback passes successes on, and on
 * failure it either schedules the same request again on a Handler or passes the error on. The
 * retry counter and the stored path, type and api are shared by every attempt of one helper
 * instance.
 */
package app.network;

import android.os.Handler;

import app.logger.AppLogger;

import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import pl.lorletix.mobi.android.vwfs.services.simulator.retrofit.RetrofitBaseApi;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RetrofitHelper {
    private String path;
    private String token;
    // Listener dla API metody, zwykly listener Retrofita
    private Callback<Response> listener;
    // API która przekazujemy aby w razie błędów mogła zostać uruchomiona metoda interna
    private RetrofitBaseApi api;
    // Typ zapytania
    private RequestType requestType;
    // Indeks aktualnej próby pobrania APIka
    private AtomicInteger retryCount;
    // Ograniczenie ilości prób do limitu
    private boolean exhausted;

    /**
     * Only FILE starts a request here; for the other types the constructor sends nothing.
     */
    public RetrofitHelper(String path, Callback<Response> listener, RetrofitBaseApi api, RequestType requestType) {
        this.path = path;
        this.listener = listener;
        this.api = api;
        this.requestType = requestType;
        this.retryCount = new AtomicInteger();
        this.retryCount.set(0);

        if (requestType == RequestType.FILE) {
            this.requestFile2(path, listener);
        }
    }

    private void requestFile2(String path, Callback<Response> listener) {
        this.path = path;
        this.listener = listener;
        this.requestType = RequestType.FILE;
        AppLogger.logInfo("RetrofitHelper requestFile - path: " + path);

        // internalCallback is already set at this point, because instance field initializers run
        // before the constructor body that calls this method.
        api.requestFile(path, internalCallback);
    }

    private Callback<Response> internalCallback = new Callback<Response>() {
        @Override
        public void success(Response response, Response response2) {
            AppLogger.logInfo("RetrofitHelper success - URL: " + response.getUrl());
            RetrofitHelper.this.listener.success(response, response2);
        }

        @Override
        public void failure(RetrofitError error) {
            AppLogger.logInfo("RetrofitHelper failure - KIND: " + error.getKind() + " , URL: " + error.getUrl());

            // Other kinds of error go straight to the listener without a retry.
            if (error.getKind() == RetrofitError.Kind.NETWORK || error.getKind() == RetrofitError.Kind.HTTP) {

                if (error.getCause() instanceof SocketTimeoutException) {
                    AppLogger.logInfo("RetrofitHelper connection timeout ");
                }

                if (RetrofitHelper.this.exhausted) {
                    RetrofitHelper.this.listener.failure(error);
                } else if (RetrofitHelper.this.retryCount.incrementAndGet() <= 3) {
                    AppLogger.logInfo("RetrofitHelper retrying with delay: " + 5000);
                    // The Handler binds to the looper of the thread running this callback, so that
                    // thread must have a looper.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Each retry reuses internalCallback, so all attempts count against
                            // the same retryCount.
                            switch (requestType) {
                                case FILE:
                                    api.requestFile(path, internalCallback);
                                    break;
                                case ACCESS_TOKEN:
                                    api.requestAccessToken(path, null, internalCallback);
                                    break;
                                case REFRESHTOKEN:
                                    api.requestRefreshToken(path, token, internalCallback);
                                    break;
                            }
                        }
                    }, 5000);
                } else {
                    RetrofitHelper.this.listener.failure(error);

                }
            } else {
                RetrofitHelper.this.listener.failure(error);
            }
        }
    };
}

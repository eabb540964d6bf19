/*
 * Builds one Retrofit REST adapter for the given endpoint and exposes file downloads through it.
 * Each download is handed to a new RetrofitHelper, which sends it through the shared api and
 * applies retry handling before the caller's callback sees the result.
 */
package app.network;

import com.google.gson.GsonBuilder;

import com.squareup.okhttp.OkHttpClient;

import pl.lorletix.mobi.android.vwfs.services.simulator.retrofit.RetrofitBaseApi;

import retrofit.Callback;
import retrofit.Profiler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.AndroidLog;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class RetrofitApiFactory {
    private RetrofitBaseApi api;

    public RetrofitApiFactory(String endpoint) {
        // The adapter uses Gson for conversion, logs every request and response in full under the
        // RETROFIT tag, and sends through an OkHttp client. The profiler and interceptor are
        // empty, so they change neither timing nor headers.
        this.api = (RetrofitBaseApi) new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setConverter(new GsonConverter(new GsonBuilder().create()))
                .setProfiler(new Profiler<Object>() {
                    public Object beforeCall() {
                        return null;
                    }

                    public void afterCall(RequestInformation requestInfo, long elapsedTime, int statusCode, Object beforeCallData) {
                    }
                })
                .setRequestInterceptor(new RequestInterceptor() {
                    public void intercept(RequestFacade facade) {
                    }
                })
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setLog(new AndroidLog("RETROFIT"))
                .setClient(new OkClient(new OkHttpClient()))
                .build().create(RetrofitBaseApi.class);
    }

    /**
     * The helper starts the request from its own constructor, so the new instance needs no further
     * call and is not kept.
     */
    public void requestFile(String path, Callback<Response> listener) {
        new RetrofitHelper(path, listener, api, RequestType.FILE);
    }
}

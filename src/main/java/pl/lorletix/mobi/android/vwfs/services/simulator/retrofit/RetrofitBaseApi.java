/*
 * Declares asynchronous Retrofit calls that fetch a file by relative path or request and refresh
 * an access token, each handing the raw Response to a Callback.
 */
package pl.lorletix.mobi.android.vwfs.services.simulator.retrofit;

import app.auth.TokenRequest;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

public interface RetrofitBaseApi {
    /**
     * With encode = false, slashes and query text in pth are not escaped, so
     * tg/api.php?method=get_pois is sent as written.
     */
    @GET("/{pth}")
    void requestFile(@Path(value = "pth", encode = false) String pth, Callback<Response> response);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/{pth}")
    void requestAccessToken(@Path("pth")String pth, @Body TokenRequest body, Callback<Response> response);

    @Headers({
            "Content-Type: application/json"
    })
    @POST("/{pth}")
    void requestRefreshToken(@Path("pth")String pth,@Header("Authorization")String auth, Callback<Response> response);
}

// Stand-in for the Facebook SDK's com.facebook.GraphRequest: only the "me" request, answered from
// the profile of the user the sign-in stand-in was given (the fields asked for in "fields"), on the
// main looper, as the real request answers there after the network call.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = null;
            if (accessToken != null) {
                me = new JSONObject();
                String fields = parameters.getString("fields", "id");
                try {
                    for (String field : fields.split(",")) {
                        switch (field.trim()) {
                            case "id": me.put("id", accessToken.getUserId()); break;
                            case "first_name": me.put("first_name", accessToken.firstName); break;
                            case "email": me.put("email", accessToken.email); break;
                        }
                    }
                } catch (JSONException e) {
                    throw new FacebookException(e.getMessage());
                }
            }
            callback.onCompleted(me, new GraphResponse(me));
        });
    }
}

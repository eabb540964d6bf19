// Stand-in for the map SDK's com.mapbox.mapboxsdk.Mapbox (MapLibre/Mapbox Android SDK 9.x, whose
// renderer is native and can't run here). The whole stand-in (this package and below) keeps the
// map's state in memory: see maps.MapboxMap, maps.Style and maps.MapView.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {
    private static Mapbox instance;

    private final Context context;
    private final String accessToken;

    private Mapbox(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) instance = new Mapbox(context.getApplicationContext(), accessToken);
        return instance;
    }

    public static Context getApplicationContext() {
        return instance.context;
    }

    public static String getAccessToken() {
        return instance.accessToken;
    }
}

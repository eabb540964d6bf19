// Stand-in for the map SDK's com.mapbox.mapboxsdk.location.engine.LocationEngineRequest (how often
// and how precisely the location component wants positions; the app's engine ignores it).
package com.mapbox.mapboxsdk.location.engine;

public final class LocationEngineRequest {
}

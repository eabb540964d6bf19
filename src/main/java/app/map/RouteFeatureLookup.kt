/*
 * Returns the route-id values of features rendered inside a screen rectangle, limited to layers
 * whose id contains the navigation route layer name once a style is loaded.
 */
@file:JvmName("RouteFeatureLookup")

package app.map

import android.graphics.RectF
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.layers.Layer

fun findRouteIds(map: MapboxMap, clickPoint: RectF): List<Long> {
    val layers: List<Layer>? = map.style?.layers
    val routeLayers: Array<String>? = layers
        ?.map { it.id }
        ?.filter { it.contains("mapbox-navigation-route-layer") }
        ?.toTypedArray()

    val features: List<Feature> =
        if (routeLayers != null) map.queryRenderedFeatures(clickPoint, *routeLayers)
        else map.queryRenderedFeatures(clickPoint)

    // Features without route-id are dropped, so the list may be shorter than the features hit.
    return features.mapNotNull { it.getProperty("route-id")?.asLong }
}

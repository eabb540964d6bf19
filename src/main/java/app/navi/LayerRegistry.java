/*
 * Static registry with a shared, initially empty set of names and a map from the indices 0 to 2 to
 * short suffix strings, both filled when the class loads.
 */
package app.navi;

import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LayerRegistry {

    public static Set<String> names;
    static {
        names = new HashSet<>();
    }

    static Map<Integer, String> labels;
    static int count = 0;

    static {
        labels = new HashMap<>();
        labels.put(0, "_b");
        labels.put(1, "_y");
        labels.put(2, "_r");
    }

    public static void prepare(MapboxMap map) {
    }
}

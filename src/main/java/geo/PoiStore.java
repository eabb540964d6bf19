package geo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import poi2.PoiInfo;

/**
 * The simulator's POI list, replaced as a whole by each load.
 */
public final class PoiStore {
    private static volatile List<PoiInfo> pois = Collections.emptyList();

    private PoiStore() {
    }

    public static void store(List<PoiInfo> newPois) {
        pois = Collections.unmodifiableList(new ArrayList<>(newPois));
    }

    public static List<PoiInfo> getPois() {
        return pois;
    }
}

/*
 * Holds a shared copy of the last downloaded POI list, replaced wholesale under one static lock.
 */
package poi3;

import poi2.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class ThemeManager {
    private static final Object lock = new Object();

    private static final List<PoiInfo> cachedPois = new ArrayList<>();

    public static void setCachedPois(List<PoiInfo> pois) {
        synchronized (lock) {
            cachedPois.clear();
            cachedPois.addAll(pois);
        }
    }

}

package app.layers2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.advert.AdvertPoi;
import app.advert.AdvertResponse;
import app.advert.MapArea;
import app.logger.AppLogger;
import app.map.overlay.BoundedAdvertPoi;
import app.map.overlay.BoundedTrafficJam;
import app.resources2.MainApplication;

import maplayer.MapDataDb;
import maplayer.TileKey;

public class LayerProvider {

    private MapDataDb store = MapDataDb.getInstance(MainApplication.getAppContext());
    private SpatialIndex index = new SpatialIndex<>();
    /**
     * Holds one key per response added since the last rebuild, stamped with the time it was added.
     * Both containsAll and isFresh read it.
     */
    List<TileKey> entries = new ArrayList<>();

    /**
     * Laduje rzeczy z bazy danych
     * @param actualKeys obecne klucze
     * @param requireFresh czy zawsze nowe
     * @return klucze, ktorych nie ma w cache lub sa niaktulane
     */
    private List<TileKey> parseCached(List<TileKey> actualKeys, boolean requireFresh) {
        List<TileKey> tilesToLoad = new ArrayList<>();
        List<AdvertResponse> cachedTiles = new ArrayList<>();

        for (TileKey actualKey : actualKeys) {

            // Check cached tiles
            if (store.hasFreshData(actualKey, requireFresh)) {

                // Retrieve data from store
                byte[] blob = store.loadTileData(actualKey);

                // Parse response from cached data
                try {
                    AdvertResponse cachedResponse = new AdvertResponse(blob);
                    cachedTiles.add(cachedResponse);
                } catch (IllegalArgumentException e){
                    AppLogger.logException(e);
                    tilesToLoad.add(actualKey);
                }

            } else { // Mark tile as not loaded
                tilesToLoad.add(actualKey);
            }
        }

        // Parse cached responses
        if (cachedTiles.size() > 0) {
            rebuildIndex(cachedTiles);
        }
        // Returns the keys whose data was missing, stale or unparseable.
        return tilesToLoad;
    }

    /**
     * Pobiera obiekty w prostokącie
     * @param bounds prostokąt
     * @return lista obiektów
     */
    public Set<Boundable> query(FloatRect bounds) {
        ArrayList<Boundable> items = new ArrayList<>();
        this.index.search(items, bounds);
        // Results are copied into a set, so duplicates collapse according to equals on Boundable.
        return new HashSet<Boundable>(items);
    }

    /**
     * Pobiera obiekty w prostokącie pobrane
     * @param actualKeys obecne klucze
     * @param bounds prostokąt
     * @return lista obiektów
     */
    public Set<Boundable> fetch(List<TileKey> actualKeys, FloatRect bounds) {
        // The keys returned by parseCached are not loaded here. The result covers only what the
        // index already holds.
        if (!this.containsAll(actualKeys)) {
            this.parseCached(actualKeys, true);
        }

        ArrayList<Boundable> items = new ArrayList<>();
        this.index.search(items, bounds);
        return new HashSet<Boundable>(items);
    }

    /**
     * Czy świeże
     * @param keys klucze
     * @return czy bardzo aktualne
     */
    public boolean isFresh(List<TileKey> keys) {
        // Empty keys or empty entries give false. After that, only the entry timestamps are
        // checked, not the given keys. Any entry older than 120000 ms (two minutes) gives false.
        if (keys.size() == 0 || entries.size() == 0) return false;

        final long time = System.currentTimeMillis();
        for (TileKey entry: entries) {
            if (time - entry.getTimestamp() > 2 * 60 * 1000) {
                return false;
            }
        }
        return true;
    }

    /**
     * Czy w lokalnej bazie danych
     * @param keys klucze do sprawdzenia
     * @return czy wszystkie lokalne
     */
    public boolean hasAllLocal(List<TileKey> keys) {
        for (TileKey key : keys) {
            // Local checks pass true for requireFresh, and remote checks pass false.
            if (!store.hasFreshData(key, true))
                return false;
        }
        return true;
    }

    /**
     * Czy w bazie danych zdalnych
     * @param keys klucze do sprawdzenia
     * @return czy wszystkie zdalne
     */
    public boolean hasAllRemote(List<TileKey> keys) {
        for (TileKey key : keys) {
            if (!store.hasFreshData(key, false))
                return false;
        }
        return true;
    }

    /**
     * Czy zwiera one wszytkie kafelki
     * @param keys klucze do sprawdzenia
     * @return czy wszystkie są
     */
    public boolean containsAll(List<TileKey> keys) {
        // This costs keys times entries comparisons using TileKey.equals. An empty key list gives
        // true.
        for (TileKey key : keys) {
            boolean found = false;
            for (TileKey entry : entries) {
                if (entry.equals(key))
                    found = true;
            }
            if (!found)
                return false;
        }
        return true;
    }

    /**
     * Dodaje zawartosc odpowiedzi do warstwy
     * @param response odpowiedź response
     */
    public void addLayer(AdvertResponse response) {
        // The timestamp is the time the response was added, and isFresh measures age from it.
        TileKey key = new TileKey(response, System.currentTimeMillis());
        this.entries.add(key);

        for (AdvertPoi poi : response.getAdvertPois())
            this.index.insert(new BoundedAdvertPoi(poi));
        for (MapArea area : response.getPois())
            this.index.insert(new BoundedTrafficJam(area));
    }

    /**
     *  Przebudowuje index (warstwa prezentacji) odebranymi paczkami
     * @param responses odebrane odpowiedzi
     */
    public void rebuildIndex(List<AdvertResponse> responses) {
        // The index and entries are reset first, so afterwards they hold only these responses.
        this.index = new SpatialIndex<Boundable>();
        this.entries.clear();
        AppLogger.logDebug("LayerProviderServce  cache rtree count " + this.index.size());

        for (AdvertResponse response : responses) {
            response.toString();
            this.addLayer(response);
        }

        AppLogger.logDebug("LayerProviderServce  cache rtree count " + this.index.size());
        // The responses are saved back to the store even when they were just loaded from it.
        this.store.saveTiles(responses);
    }
}

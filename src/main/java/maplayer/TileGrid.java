/*
 * Converts a visible map region into the 0.25° grid cells (TileKeys) it covers. update must run
 * before getTiles: it stores the centre of the region's bounds and a slightly padded copy of those
 * bounds. getTiles then refills one shared list, either from the padded bounds (NORMAL) or from a
 * 0.25° window around the centre (EXTENDED). The list returned is the internal instance, cleared
 * and rebuilt on every call.
 */
package maplayer;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

import app.layers2.FloatRect;
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

public class TileGrid {

    public enum ExpansionMode {
        NORMAL, EXTENDED
    }

    private ExpansionMode mode = ExpansionMode.NORMAL;
    private LatLngBounds viewBounds;
    private Coordinates center;
    private FloatRect tileBounds;

    private List<TileKey> tiles = new ArrayList<>();

    /**
     * In EXTENDED mode, ±0.125° around the centre gives a 0.25° window, which spans at most two
     * cells per axis. In NORMAL mode, latitude is read from tileBounds.left and longitude from
     * tileBounds.top, as computeTileBounds stores them.
     */
    private Coordinates lowerCorner(Coordinates center, ExpansionMode mode) {
        if (mode == ExpansionMode.EXTENDED) {
            return new Coordinates(center.getLatitude() - 0.125, center.getLongitude() - 0.125);
        } else {
            return new Coordinates(tileBounds.left, tileBounds.top);
        }
    }

    private Coordinates upperCorner(Coordinates center, ExpansionMode mode) {
        if (mode == ExpansionMode.EXTENDED) {
            return new Coordinates(center.getLatitude() + 0.125, center.getLongitude() + 0.125);
        } else {
            return new Coordinates(tileBounds.right, tileBounds.bottom);
        }
    }

    private void fillTiles(ExpansionMode mode) {
        Coordinates lower = lowerCorner(center, mode);
        Coordinates upper = upperCorner(center, mode);

        // Dividing by 0.25 and then by 10 after the int cast yields the cell index truncated
        // toward zero. Example: latitude 52.3 gives 52.3 / 0.25 * 10 = 2092, and (int) 2092 / 10 =
        // 209.
        double lowerLonScaled = lower.getLongitude() / 0.25 * 10.0d;
        double upperLonScaled = upper.getLongitude() / 0.25 * 10.0d;

        double lowerLatScaled = lower.getLatitude() / 0.25 * 10.0d;
        double upperLatScaled = upper.getLatitude() / 0.25 * 10.0d;

        int minLatIndex = (int) lowerLatScaled / 10;
        int maxLatIndex = (int) upperLatScaled / 10;

        int minLonIndex = (int) lowerLonScaled / 10;
        int maxLonIndex = (int) upperLonScaled / 10;

        // Both bounds are inclusive. For example, latitudes from 52.3 to 52.6 give indices 209 to
        // 210, so two rows of cells are generated.
        for (int latIndex = minLatIndex; latIndex <= maxLatIndex; latIndex++) {
            for (int lonIndex = minLonIndex; lonIndex <= maxLonIndex; lonIndex++) {
                addTile(latIndex, lonIndex);
            }
        }
    }

    private void addTile(int latIndex, int lonIndex) {
        TileKey tile = new TileKey(latIndex, lonIndex);
        tiles.add(tile);
    }

    private void setCenter(LatLng center) {
        this.center = new Coordinates(
                center.getLatitude(),
                center.getLongitude());
    }

    private void setViewBounds(LatLngBounds viewBounds) {
        this.viewBounds = viewBounds;
    }

    private void computeTileBounds() {

        Coordinates southWest = new Coordinates(viewBounds.getLatSouth(), viewBounds.getLonWest());
        Coordinates northEast = new Coordinates(viewBounds.getLatNorth(), viewBounds.getLonEast());

        // Pads by 0.001° on each side, so a northEast latitude of 52.4995 becomes 52.5005 and pulls
        // in the next cell (index 210).
        double southLat = southWest.getLatitude() - 0.0 - 0.001;
        double northLat = northEast.getLatitude() + 0.0 + 0.001;

        double westLon = southWest.getLongitude() - 0.001;
        double eastLon = northEast.getLongitude() + 0.001;

        // The FloatRect slots are reused with latitudes in left/right and longitudes in
        // top/bottom; the lowerCorner and upperCorner methods read them back in the same layout.
        // The values are narrowed to float here.
        tileBounds = new FloatRect(
                (float) southLat,  //left
                (float) westLon, //top
                (float) northLat, //right
                (float) eastLon //bottom
        );
    }

    public FloatRect getTileBounds() {
        return this.tileBounds;
    }

    /**
     * The mode argument, not the stored field, decides which corners fillTiles uses.
     */
    public List<TileKey> getTiles(ExpansionMode mode) {
        this.mode = mode;
        tiles.clear();
        fillTiles(mode);
        return this.tiles;
    }

    /**
     * Replaces the previous centre and bounds; tiles are recomputed only on the next getTiles
     * call.
     */
    public void update(VisibleRegion visibleRegion) {
        setCenter(visibleRegion.latLngBounds.getCenter());
        setViewBounds(visibleRegion.latLngBounds);
        computeTileBounds();
    }


}

package maplayer;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

import app.layers2.FloatRect;
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

/**
 * update must run before getTiles, which reads center and tileBounds.
 */
public class TileGrid {

    public enum ExpansionMode {
        NORMAL, EXTENDED
    }

    private ExpansionMode mode = ExpansionMode.NORMAL;
    private LatLngBounds viewBounds;
    private Coordinates center;
    private FloatRect tileBounds;

    private List<TileKey> tiles = new ArrayList<>();

    private Coordinates lowerCorner(Coordinates center, ExpansionMode mode) {
        // EXTENDED is a 0.25° box centred on the center (±0.125). NORMAL uses tileBounds, whose
        // left/right hold latitudes and whose top/bottom hold longitudes.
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
        Coordinates p0 = lowerCorner(center, mode);
        Coordinates p2 = upperCorner(center, mode);

        // The *Lat variables here come from longitudes and feed the lon indices; the *Lon ones
        // come from latitudes.
        double p0Lat = p0.getLongitude() / 0.25 * 10.0d;
        double p1Lat = p2.getLongitude() / 0.25 * 10.0d;

        double p0Lon = p0.getLatitude() / 0.25 * 10.0d;
        double p1Lon = p2.getLatitude() / 0.25 * 10.0d;

        // The cast applies before /10, so this is integer division of the truncated value:
        // latitude 52.3 gives 2092, then 209, matching TileKey. The inclusive loops mean a range
        // inside one cell still yields one tile.
        int minLatIndex = (int) p0Lon / 10;
        int maxLatIndex = (int) p1Lon / 10;

        int minLonIndex = (int) p0Lat / 10;
        int maxLonIndex = (int) p1Lat / 10;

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

        Coordinates p0 = new Coordinates(viewBounds.getLatSouth(), viewBounds.getLonWest());
        Coordinates p2 = new Coordinates(viewBounds.getLatNorth(), viewBounds.getLonEast());

        // Pads by 0.001° on each side, so a p2 latitude of 52.4995 becomes 52.5005 and pulls in
        // the next cell (index 210).
        double p0Lat = p0.getLatitude() - 0.0 - 0.001;
        double p1Lat = p2.getLatitude() + 0.0 + 0.001;

        double p0Lon = p0.getLongitude() - 0.001;
        double p1Lon = p2.getLongitude() + 0.001;

        tileBounds = new FloatRect(
                (float) p0Lat,  //left
                (float) p0Lon, //top
                (float) p1Lat, //right
                (float) p1Lon //bottom
        );
    }

    public FloatRect getTileBounds() {
        return this.tileBounds;
    }

    /**
     * Clears and refills the same list instance, so a list returned earlier changes on the next
     * call.
     */
    public List<TileKey> getTiles(ExpansionMode mode) {
        this.mode = mode;
        tiles.clear();
        fillTiles(mode);
        return this.tiles;
    }

    public void update(VisibleRegion visibleRegion) {
        setCenter(visibleRegion.latLngBounds.getCenter());
        setViewBounds(visibleRegion.latLngBounds);
        computeTileBounds();
    }


}

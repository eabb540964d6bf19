/*
 * Identifies one 0.25° grid cell by integer latitude and longitude indices, with an optional
 * timestamp. Keys built from a response and keys built from raw indices are equal whenever their
 * indices match, because equals and hashCode ignore the timestamp.
 */
package maplayer;

import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

import app.advert.AdvertResponse;
import app.advert.GridCell;

public class TileKey {

    private long timestamp;
    private int lngIndex;
    private int latIndex;

    public TileKey(AdvertResponse response, long timestamp) {
        this.timestamp = timestamp;

        // The cell's lower corner is divided by 0.25 and truncated, so latitude 52.25 gives index
        // 209.
        latIndex = (int) ((response.getGridCell().getFrom().getLatitude()) / 0.25);
        lngIndex = (int) ((response.getGridCell().getFrom().getLongitude()) / 0.25);

    }

    public TileKey(int latIndex, int lngIndex) {
        this.latIndex = latIndex;
        this.lngIndex = lngIndex;
        this.timestamp = 0;
    }

    /**
     * Example: indices (209, 84) give a south-west corner of (52.25, 21.0) and a north-east corner
     * of (52.5, 21.25), computed in float.
     */
    public GridCell getBounds() {
        Coordinates southWest = new Coordinates(latIndex * 0.25F, lngIndex * 0.25F);
        Coordinates northEast = new Coordinates((latIndex + 1) * 0.25F, (lngIndex + 1) * 0.25F);
        return new GridCell(southWest, northEast);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getLatIndex() {
        return latIndex;
    }

    public int getLngIndex() {
        return lngIndex;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TileKey) {
            TileKey other = (TileKey) obj;
            if (this.latIndex == other.latIndex && this.lngIndex == other.lngIndex) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Example: (209, 84) hashes to 6479 + 84 = 6563. Different cells such as (0, 31) and (1,
        // 0) can share a hash, and equals tells them apart.
        return 31 * latIndex + lngIndex;
    }
}

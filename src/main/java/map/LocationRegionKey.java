/*
 * Key pairing a location with a visible map region, with equality and hashing both derived from
 * the two fields and tolerant of nulls in either.
 */
package map;

import com.mapbox.mapboxsdk.geometry.VisibleRegion;

import pl.lorletix.libraries.events.model.ILocation;

public class LocationRegionKey {
    private ILocation location;
    private VisibleRegion region;

    public boolean equals(Object o) {
        boolean regionsEqual = true;
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LocationRegionKey locationRegionKey = (LocationRegionKey) o;
        // Two null locations count as equal, while a null on only one side makes the keys unequal;
        // regions follow the same rule below.
        if (this.location != null ? !this.location.equals(locationRegionKey.location) : locationRegionKey.location != null) {
            return false;
        }
        if (this.region != null) {
            regionsEqual = this.region.equals(locationRegionKey.region);
        } else if (locationRegionKey.region != null) {
            regionsEqual = false;
        }
        return regionsEqual;
    }

    public int hashCode() {
        int regionHash = 0;
        // The result is 31 times the location hash plus the region hash, a null field counting as
        // 0; e.g. hashes 2 and 5 give 67.
        int hashCode = (this.location != null ? this.location.hashCode() : 0) * 31;
        if (this.region != null) {
            regionHash = this.region.hashCode();
        }
        return hashCode + regionHash;
    }
}

/*
 * Builds and holds an advert poi. fromModel copies the model advert's id, position and display
 * options into a new poi placed at a fresh location. The constructor packs an advert marker bit
 * and a type bit into the inherited flags. equals, hashCode and toString cover the advert's own
 * fields on top of those of BasePoi.
 */
package app.poi;

import java.util.Arrays;

import app.auth.Polygon2;
import poi2.BasePoi;
import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;

public class AdvertPoi extends BasePoi implements TimestampedPoi {
    private Polygon2[] polygon;
    private boolean informEnabled = true;
    private boolean miniatureEnabled = true;
    private long poiImage;
    private boolean navigationEnabled;
    private boolean directionalEnabled;
    private String websiteUrl;

    public AdvertPoi(
            long poi_type, Polygon2 polygon, boolean informEnabled,
            boolean miniatureEnabled, long poiImage, boolean navigationEnabled,
            boolean directionalEnabled, String websiteUrl) {
        // A null polygon becomes an empty array, so getPolygon and Arrays.equals see an array of
        // length 0 or 1, never null.
        this.polygon = polygon == null ? new Polygon2[0] : new Polygon2[]{polygon};
        this.informEnabled = informEnabled;
        this.miniatureEnabled = miniatureEnabled;
        this.poiImage = poiImage;
        this.navigationEnabled = navigationEnabled;
        this.directionalEnabled = directionalEnabled;
        this.websiteUrl = websiteUrl;
        // The shift binds before the OR, so bit 4 marks an advert and bit 16 + poi_type marks its
        // type: poi_type 3 gives 16 | 524288 = 524304. Here poi_type is a bit position rather than
        // a value shifted up. Java masks a long shift count to six bits, so a poi_type of 48 or
        // more wraps back into the low bits.
        flags = 16L |1L << (16 + poi_type);
    }

    public static BasePoi fromModel(app.poi.model.AdvertPoi advert) {
        BasePoi poi = new AdvertPoi(advert.getPoiType(), advert.getPolygon(), advert.isInformEnabled(), advert.isMiniatureEnabled(),
                advert.getPoiImage(), advert.isNavigationEnabled(), advert.isDirectionalEnabled(), advert.getWebsiteUrl());
        poi.setId(advert.getId());
        // Only latitude and longitude are copied from the model position, which must not be null.
        ILocation loc = new YanosikLocation("AcmeNewModel");
        loc.setLatitude(advert.getPosition().getLatitude());
        loc.setLongitude(advert.getPosition().getLongitude());
        poi.setLocation(loc);
        return poi;
    }

    public boolean isInformEnabled() {
        return informEnabled;
    }

    public boolean isMiniatureEnabled() {
        return miniatureEnabled;
    }

    @Override
    public Polygon2[] getPolygon() {
        return polygon;
    }

    @Override
    public long getPoiImage() {
        return poiImage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdvertPoi)) return false;
        if (!super.equals(o)) return false;

        AdvertPoi advertPoi = (AdvertPoi) o;

        if (informEnabled != advertPoi.informEnabled) return false;
        if (miniatureEnabled != advertPoi.miniatureEnabled) return false;
        if (poiImage != advertPoi.poiImage) return false;
        if (navigationEnabled != advertPoi.navigationEnabled) return false;
        if (directionalEnabled != advertPoi.directionalEnabled) return false;
        // Arrays.equals compares the polygons element by element, so equal polygons held in
        // separate arrays still match.
        if (!Arrays.equals(polygon, advertPoi.polygon)) return false;
        return websiteUrl != null ? websiteUrl.equals(advertPoi.websiteUrl) : advertPoi.websiteUrl == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Arrays.hashCode(polygon);
        result = 31 * result + (informEnabled ? 1 : 0);
        result = 31 * result + (miniatureEnabled ? 1 : 0);
        result = 31 * result + (int) (poiImage ^ (poiImage >>> 32));
        result = 31 * result + (navigationEnabled ? 1 : 0);
        result = 31 * result + (directionalEnabled ? 1 : 0);
        result = 31 * result + (websiteUrl != null ? websiteUrl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The polygon array is concatenated as an array reference, so the text shows its type and
        // identity hash rather than the polygons.
        return "AdvertPoi{" +
                "polygon=" + polygon +
                ", informEnabled=" + informEnabled +
                ", miniatureEnabled=" + miniatureEnabled +
                ", poiImage=" + poiImage +
                ", navigationEnabled=" + navigationEnabled +
                ", directionalEnabled=" + directionalEnabled +
                ", websiteUrl='" + websiteUrl + '\'' +
                '}';
    }
}

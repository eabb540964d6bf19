/*
 * Holds one advertising point of interest as a serializable value: an id, an integer type code, a
 * position, a polygon, four display and behaviour flags, an image id and a website address. It can
 * be built either from explicit values or from an AdvertPoiMessage. From a message, the position
 * and polygon are wrapped in new Coordinates and Polygon2 objects, and the scalar values are
 * copied through getters. After construction the object exposes only getters, and no method here
 * changes its fields.
 */
package app.poi.model;

import java.io.Serializable;

import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

import app.auth.Polygon2;

import app.messages2.AdvertPoiMessage;

public class AdvertPoi implements Serializable{
    private long id;
    private int poiType;
    private Coordinates position;
    private Polygon2 polygon;
    /**
     * Both constructors assign informEnabled and miniatureEnabled, so these true initializers are
     * always overwritten and never show on a constructed instance.
     */
    private boolean informEnabled = true;
    private boolean miniatureEnabled = true;
    private long poiImage;
    private boolean navigationEnabled;
    private boolean directionalEnabled;
    private String websiteUrl;

    public AdvertPoi(long id, int poiType, Coordinates position, Polygon2 polygon, boolean informEnabled, boolean miniatureEnabled, long poiImage, boolean navigationEnabled, boolean directionalEnabled, String websiteUrl) {
        this.id = id;
        this.poiType = poiType;
        this.position = position;
        this.polygon = polygon;
        this.informEnabled = informEnabled;
        this.miniatureEnabled = miniatureEnabled;
        this.poiImage = poiImage;
        this.navigationEnabled = navigationEnabled;
        this.directionalEnabled = directionalEnabled;
        this.websiteUrl = websiteUrl;
    }

    public long getId() {
        return id;
    }

    public long getPoiImage() {
        return poiImage;
    }

    public int getPoiType() {
        return poiType;
    }

    public Polygon2 getPolygon() {
        return polygon;
    }

    public Coordinates getPosition() {
        return position;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public boolean isDirectionalEnabled() {
        return directionalEnabled;
    }

    public boolean isInformEnabled() {
        return informEnabled;
    }

    public boolean isMiniatureEnabled() {
        return miniatureEnabled;
    }

    public boolean isNavigationEnabled() {
        return navigationEnabled;
    }


    @Override
    public String toString() {
        // Calls position.toString() and polygon.toString() directly, so it throws
        // NullPointerException if either is null, which the explicit-value constructor does not
        // prevent.
        return "AdvertPoi{" +
                "id=" + id +
                ", poiType=" + poiType +
                ", position=" + position.toString() +
                ", polygon=" + polygon.toString() +
                ", informEnabled=" + informEnabled +
                ", miniatureEnabled=" + miniatureEnabled +
                ", poiImage=" + poiImage +
                ", navigationEnabled=" + navigationEnabled +
                ", directionalEnabled=" + directionalEnabled +
                ", websiteUrl='" + websiteUrl + '\'' +
                '}';
    }

    /**
     * The message's position and polygon are read as public fields rather than through getters,
     * and each is passed to a new Coordinates or Polygon2; every other value is copied as returned
     * by the message's getters.
     */
    public AdvertPoi(AdvertPoiMessage advertPoiMessage) {
        this.id = advertPoiMessage.getId();
        this.poiType = advertPoiMessage.getPoiType();
        this.position = new Coordinates(advertPoiMessage.position);
        this.polygon = new Polygon2(advertPoiMessage.polygon);

        this.informEnabled = advertPoiMessage.isInformEnabled();
        this.miniatureEnabled = advertPoiMessage.isMiniatureEnabled();
        this.poiImage = advertPoiMessage.getPoiImage();
        this.navigationEnabled = advertPoiMessage.isNavigationEnabled();
        this.directionalEnabled = advertPoiMessage.isDirectionalEnabled();
        this.websiteUrl = advertPoiMessage.getWebsiteUrl();
    }
}

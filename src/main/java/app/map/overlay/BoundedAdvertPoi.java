/*
 * Holds a fixed snapshot of one advert point, copied from an AdvertPoi once at construction, and
 * exposes it as a Boundable whose bounds are a zero-size rectangle at its coordinates. equals and
 * hashCode both use the same five fields: id, image id, type, clickable flag and coordinates.
 * compareTo only tells equal from unequal, by comparing a joined string of the bounds and those
 * fields. getVisualId picks the image id to draw and swaps in a fixed id for one type. Coordinates
 * must be non-null for getBounds and compareTo, which read them without a check.
 */
package app.map.overlay;

import app.advert.AdvertPoi;
import app.advert.PoiType;
import app.layers2.Boundable;
import app.layers2.FloatRect;
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

/**
 * Comparable is implemented raw, so compareTo receives Object and has to test the type itself.
 */
public class BoundedAdvertPoi implements Comparable, Boundable {

    private int poiId;
    private int imageId;
    private PoiType poiType;
    private boolean clickable;
    private Coordinates coordinates;

    private final boolean recommended;
    private final String poiTypeString;

    private int[] recommendationTypes;

    /**
     * Primitive values are copied once, so later changes on the source are not seen; the
     * Coordinates object and the int array are stored as the references the getters return.
     */
    public BoundedAdvertPoi(AdvertPoi poi) {
        poiId = poi.getId();
        imageId = poi.getImageId();
        poiType = poi.getPoiType();
        clickable = poi.isClickable();
        coordinates = poi.getCoordinates();
        recommended = poi.isImportant();
        poiTypeString = poi.getPoiTypeString();
        recommendationTypes = poi.getRecommendTypes();
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public int getPoiId() {
        return poiId;
    }

    /**
     * CHARGING_STATION always maps to the fixed id 347, and every other type returns the copied
     * imageId; a null poiType throws here.
     */
    public int getVisualId() {
        if (poiType.equals(PoiType.CHARGING_STATION)) {
            return 347;
        } else {
            return imageId;
        }
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof BoundedAdvertPoi) {
            BoundedAdvertPoi anotherInstance = (BoundedAdvertPoi) o;
            // Both sides are turned into one string of bounds, imageId, coordinates, poiId and
            // poiType. The result is 0 when the strings match and 1 otherwise, from either side,
            // so it never orders and never returns a negative value. Example: two points that
            // differ only in poiId give 1 both ways.
            return !(anotherInstance.getBounds().toString() + anotherInstance.imageId + anotherInstance.getCoordinates().toString() + anotherInstance.poiId + anotherInstance.poiType).
                    equals(this.getBounds().toString() + this.imageId + this.getCoordinates().toString() + this.poiId + this.poiType) ? 1 : 0;
        } else {
            // Objects of any other type compare as 0, the same result as an equal point.
            return 0;
        }
    }


    public PoiType getPoiType() { return poiType; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BoundedAdvertPoi poi = (BoundedAdvertPoi) o;

        if (poiId != poi.poiId) return false;
        if (imageId != poi.imageId) return false;
        if (clickable != poi.clickable) return false;
        if (poiType != poi.poiType) return false;
        // Handles null coordinates on both sides, unlike getBounds. recommended, poiTypeString and
        // recommendationTypes play no part in equality.
        return coordinates != null ? coordinates.equals(poi.coordinates) : poi.coordinates == null;
    }

    /**
     * Returns the stored array itself, so writes into it change this object's state.
     */
    public int[] getRecommendationTypes() { return recommendationTypes; }

    public boolean isClickable() {
        return clickable;
    }

    @Override
    public FloatRect getBounds() {
        // Both corners are the same point, with latitude in the first and third slots and
        // longitude in the second and fourth, each narrowed to float.
        return new FloatRect(
                (float)coordinates.getLatitude(),
                (float)coordinates.getLongitude(),
                (float)coordinates.getLatitude(),
                (float)coordinates.getLongitude());
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal points hash alike. Example: poiId 1, imageId 2,
        // null type, clickable true, null coordinates gives 1, then 33, 1023, 31714 and finally
        // 983134.
        int result = poiId;
        result = 31 * result + imageId;
        result = 31 * result + (poiType != null ? poiType.hashCode() : 0);
        result = 31 * result + (clickable ? 1 : 0);
        result = 31 * result + (coordinates != null ? coordinates.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BoundedAdvertPoi{" +
                "id=" + poiId +
                ", image_id=" + imageId +
                ", poi_type=" + poiType +
                ", clickable=" + clickable +
                ", coordinates=" + coordinates +
                ", poiTypeString='" + poiTypeString + '\'' +
                ", recommendationTypes=" + recommendationTypes +
                '}';
    }
}

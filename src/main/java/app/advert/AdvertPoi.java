package app.advert;

import app.messages2.Shape;
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

/**
 * An advertised point of a map tile (Shape fields 1 to 7 in order).
 */
public class AdvertPoi {

    private final Shape proto;

    public AdvertPoi(Shape proto) {
        this.proto = proto;
    }

    public int getId() {
        return proto.width;
    }

    public int getImageId() {
        return proto.height;
    }

    public PoiType getPoiType() {
        return PoiType.fromCode(proto.depth);
    }

    public boolean isClickable() {
        return proto.visible;
    }

    public Coordinates getCoordinates() {
        return new Coordinates(proto.meta.y, proto.meta.x);
    }

    /**
     * A point with recommendation types is shown as recommended.
     */
    public boolean isImportant() {
        return proto.offsets.length > 0;
    }

    public String getPoiTypeString() {
        return proto.getLabel();
    }

    public int[] getRecommendTypes() {
        return proto.offsets;
    }
}

package app.advert;

import app.messages2.Coordinate;
import app.messages2.Record3;
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

/**
 * A traffic jam of a map tile: Record3 fields 1 to 9 in order (speed, length in metres, line,
 * speed change, city, street, repeatable, accident, roadwork).
 */
public class MapArea {

    private final Record3 proto;

    public MapArea(Record3 proto) {
        this.proto = proto;
    }

    public int getId() {
        return proto.level;
    }

    public float getDistance() {
        return proto.ratio;
    }

    public Coordinates[] getPoints() {
        Coordinates[] points = new Coordinates[proto.items.length];
        for (int i = 0; i < points.length; i++) {
            Coordinate point = proto.items[i];
            points[i] = new Coordinates(point.y, point.x);
        }
        return points;
    }

    public int getLevel() {
        return proto.getPriority();
    }

    public String getName() {
        return proto.getName();
    }

    public String getAddress() {
        return proto.getLabel();
    }

    public boolean isVisible() {
        return proto.isEnabled();
    }

    public boolean isHighlighted() {
        return proto.isVisible();
    }

    public boolean isEnabled() {
        return proto.isLocked();
    }

    /**
     * Seconds to pass the jam at its speed (km/h); 0 when standing.
     */
    public int getScale() {
        return proto.level > 0 ? (int) (proto.ratio * 3.6f / proto.level) : 0;
    }
}

package app.advert;

import app.messages2.Coordinate;
import app.messages2.Segment;
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

/**
 * One map-data tile, from its south-west to its north-east corner. Cells count 0.25 degrees, as
 * TileKey does.
 */
public class GridCell {

    private final Coordinates from;

    private final Coordinates to;

    public GridCell(Coordinates from, Coordinates to) {
        this.from = from;
        this.to = to;
    }

    public GridCell(Segment proto) {
        this(new Coordinates(proto.start.y, proto.start.x), new Coordinates(proto.end.y, proto.end.x));
    }

    public Coordinates getFrom() {
        return from;
    }

    public Coordinates getTo() {
        return to;
    }

    public int getLatCell() {
        return (int) (from.getLatitude() / 0.25);
    }

    public int getLonCell() {
        return (int) (from.getLongitude() / 0.25);
    }

    public Segment toProto() {
        Segment segment = new Segment();
        segment.start = point(from);
        segment.end = point(to);
        return segment;
    }

    private static Coordinate point(Coordinates coordinates) {
        Coordinate point = new Coordinate();
        point.y = (float) coordinates.getLatitude();
        point.x = (float) coordinates.getLongitude();
        return point;
    }
}

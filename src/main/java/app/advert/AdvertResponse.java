package app.advert;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.List;

import app.messages2.Record3;
import app.messages2.RootMessage;
import app.messages2.Shape;

/**
 * One map-data tile as the map server sends it; stored as its bytes in MapDataDb.
 */
public class AdvertResponse {

    private final RootMessage proto;

    private final List<AdvertPoi> advertPois = new ArrayList<>();

    private final List<MapArea> pois = new ArrayList<>();

    public AdvertResponse(RootMessage proto) {
        this.proto = proto;
        for (Shape item : proto.items) {
            advertPois.add(new AdvertPoi(item));
        }
        for (Record3 entry : proto.entries) {
            pois.add(new MapArea(entry));
        }
    }

    public AdvertResponse(byte[] blob) {
        this(parse(blob));
    }

    private static RootMessage parse(byte[] blob) {
        try {
            return RootMessage.parseBytes(blob);
        } catch (InvalidProtocolBufferNanoException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public GridCell getGridCell() {
        return new GridCell(proto.header);
    }

    public List<AdvertPoi> getAdvertPois() {
        return advertPois;
    }

    public List<MapArea> getPois() {
        return pois;
    }

    public byte[] toBytes() {
        return MessageNano.toByteArray(proto);
    }
}

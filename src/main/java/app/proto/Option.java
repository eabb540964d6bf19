package app.proto;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * A POI on a route: id, offset and length along the route, location, type, name,
 * route point indices, display flags, rank and recommendation codes.
 */
public final class Option extends ApiRequest {
    private static volatile Option[] emptyArray;

    public long poiId;
    public float offsetMeters;
    public float lengthMeters;
    public Coordinate location;
    public int poiType;
    public String name;
    public int startIndex;
    public int endIndex;
    public boolean highlighted;
    public boolean visible;
    public int rank;
    public boolean onOverview;
    public int[] recommendationTypes;

    public Option() {
        clear();
    }

    public static Option[] emptyArray() {
        if (emptyArray == null) {
            synchronized (proto.ProtoLock.LOCK) {
                if (emptyArray == null) {
                    emptyArray = new Option[0];
                }
            }
        }
        return emptyArray;
    }

    public Option clear() {
        poiId = 0L;
        offsetMeters = 0f;
        lengthMeters = 0f;
        location = null;
        poiType = 0;
        name = "";
        startIndex = 0;
        endIndex = 0;
        highlighted = false;
        visible = false;
        rank = 0;
        onOverview = false;
        recommendationTypes = ProtoUtil.EMPTY_INT_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (poiId != 0) n += ProtoWriter.computeInt64Size(1, poiId);
        if (offsetMeters != 0) n += ProtoWriter.computeFloatSize(2, offsetMeters);
        if (lengthMeters != 0) n += ProtoWriter.computeFloatSize(3, lengthMeters);
        if (location != null) n += ProtoWriter.computeMessageSize(4, location);
        if (poiType != 0) n += ProtoWriter.computeInt32Size(5, poiType);
        if (name != null && !name.isEmpty()) n += ProtoWriter.computeStringSize(6, name);
        if (startIndex != 0) n += ProtoWriter.computeInt32Size(7, startIndex);
        if (endIndex != 0) n += ProtoWriter.computeInt32Size(8, endIndex);
        if (highlighted) n += ProtoWriter.computeBoolSize(9, highlighted);
        if (visible) n += ProtoWriter.computeBoolSize(10, visible);
        if (rank != 0) n += ProtoWriter.computeInt32Size(11, rank);
        if (onOverview) n += ProtoWriter.computeBoolSize(12, onOverview);
        if (recommendationTypes != null) for (int item : recommendationTypes) n += ProtoWriter.computeInt32Size(13, item);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (poiId != 0) output.writeInt64(1, poiId);
        if (offsetMeters != 0) output.writeFloat(2, offsetMeters);
        if (lengthMeters != 0) output.writeFloat(3, lengthMeters);
        if (location != null) output.writeMessage(4, location);
        if (poiType != 0) output.writeInt32(5, poiType);
        if (name != null && !name.isEmpty()) output.writeString(6, name);
        if (startIndex != 0) output.writeInt32(7, startIndex);
        if (endIndex != 0) output.writeInt32(8, endIndex);
        if (highlighted) output.writeBool(9, highlighted);
        if (visible) output.writeBool(10, visible);
        if (rank != 0) output.writeInt32(11, rank);
        if (onOverview) output.writeBool(12, onOverview);
        if (recommendationTypes != null) for (int item : recommendationTypes) output.writeInt32(13, item);
        super.writeTo(output);
    }

    @Override
    public Option mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    poiId = input.readInt64();
                    break;
                case 21:
                    offsetMeters = input.readFloat();
                    break;
                case 29:
                    lengthMeters = input.readFloat();
                    break;
                case 34:
                    if (location == null) location = new Coordinate();
                    input.readMessage(location);
                    break;
                case 40:
                    poiType = input.readInt32();
                    break;
                case 50:
                    name = input.readString();
                    break;
                case 56:
                    startIndex = input.readInt32();
                    break;
                case 64:
                    endIndex = input.readInt32();
                    break;
                case 72:
                    highlighted = input.readBool();
                    break;
                case 80:
                    visible = input.readBool();
                    break;
                case 88:
                    rank = input.readInt32();
                    break;
                case 96:
                    onOverview = input.readBool();
                    break;
                case 104: {
                    int count = ProtoUtil.getRepeatedFieldArrayLength(input, 104);
                    int i = recommendationTypes == null ? 0 : recommendationTypes.length;
                    int[] values = new int[i + count];
                    if (i != 0) System.arraycopy(recommendationTypes, 0, values, 0, i);
                    for (; i < values.length; i++) {
                        values[i] = input.readInt32();
                        if (i < values.length - 1) input.readTag();
                    }
                    recommendationTypes = values;
                    break;
                }
                case 106: {
                    int limit = input.pushLimit(input.readRawVarint32());
                    while (input.getBytesUntilLimit() > 0) {
                        int i = recommendationTypes == null ? 0 : recommendationTypes.length;
                        int[] values = new int[i + 1];
                        if (i != 0) System.arraycopy(recommendationTypes, 0, values, 0, i);
                        values[i] = input.readInt32();
                        recommendationTypes = values;
                    }
                    input.popLimit(limit);
                    break;
                }
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}

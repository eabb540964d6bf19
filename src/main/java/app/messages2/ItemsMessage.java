package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Map data request: device info, the grid cells asked for, zoom levels, and whether
 * the reply may be compressed or encrypted.
 */
public final class ItemsMessage extends ApiRequest {
    public DeviceInfo2 deviceInfo;
    public Segment[] segments;
    private boolean compressed;
    public int[] zoomLevels;
    private boolean encrypted;

    public ItemsMessage() {
        clear();
    }

    public ItemsMessage clear() {
        deviceInfo = null;
        segments = new Segment[0];
        compressed = false;
        zoomLevels = ProtoUtil.EMPTY_INT_ARRAY;
        encrypted = false;
        cachedSize = -1;
        return this;
    }

    public ItemsMessage setCompressed(boolean value) {
        compressed = value;
        return this;
    }

    public ItemsMessage setEncrypted(boolean value) {
        encrypted = value;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (deviceInfo != null) n += ProtoWriter.computeMessageSize(1, deviceInfo);
        if (segments != null) for (Segment item : segments) if (item != null) n += ProtoWriter.computeMessageSize(2, item);
        if (compressed) n += ProtoWriter.computeBoolSize(3, compressed);
        if (zoomLevels != null) for (int item : zoomLevels) n += ProtoWriter.computeInt32Size(4, item);
        if (encrypted) n += ProtoWriter.computeBoolSize(5, encrypted);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (deviceInfo != null) output.writeMessage(1, deviceInfo);
        if (segments != null) for (Segment item : segments) if (item != null) output.writeMessage(2, item);
        if (compressed) output.writeBool(3, compressed);
        if (zoomLevels != null) for (int item : zoomLevels) output.writeInt32(4, item);
        if (encrypted) output.writeBool(5, encrypted);
        super.writeTo(output);
    }

    @Override
    public ItemsMessage mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    if (deviceInfo == null) deviceInfo = new DeviceInfo2();
                    input.readMessage(deviceInfo);
                    break;
                case 18: {
                    int count = ProtoUtil.getRepeatedFieldArrayLength(input, 18);
                    int i = segments == null ? 0 : segments.length;
                    Segment[] values = new Segment[i + count];
                    if (i != 0) System.arraycopy(segments, 0, values, 0, i);
                    for (; i < values.length; i++) {
                        values[i] = new Segment();
                        input.readMessage(values[i]);
                        if (i < values.length - 1) input.readTag();
                    }
                    segments = values;
                    break;
                }
                case 24:
                    compressed = input.readBool();
                    break;
                case 32: {
                    int count = ProtoUtil.getRepeatedFieldArrayLength(input, 32);
                    int i = zoomLevels == null ? 0 : zoomLevels.length;
                    int[] values = new int[i + count];
                    if (i != 0) System.arraycopy(zoomLevels, 0, values, 0, i);
                    for (; i < values.length; i++) {
                        values[i] = input.readInt32();
                        if (i < values.length - 1) input.readTag();
                    }
                    zoomLevels = values;
                    break;
                }
                case 34: {
                    int limit = input.pushLimit(input.readRawVarint32());
                    while (input.getBytesUntilLimit() > 0) {
                        int i = zoomLevels == null ? 0 : zoomLevels.length;
                        int[] values = new int[i + 1];
                        if (i != 0) System.arraycopy(zoomLevels, 0, values, 0, i);
                        values[i] = input.readInt32();
                        zoomLevels = values;
                    }
                    input.popLimit(limit);
                    break;
                }
                case 40:
                    encrypted = input.readBool();
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}

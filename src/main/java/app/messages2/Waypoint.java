package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * A point in map units with its index along the route.
 */
public final class Waypoint extends ApiRequest {
    public double x;
    public double y;
    private int index;

    public Waypoint() {
        clear();
    }

    public Waypoint clear() {
        x = 0.0;
        y = 0.0;
        index = 0;
        cachedSize = -1;
        return this;
    }

    public int getIndex() {
        return index;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (x != 0) n += ProtoWriter.computeDoubleSize(1, x);
        if (y != 0) n += ProtoWriter.computeDoubleSize(2, y);
        if (index != 0) n += ProtoWriter.computeInt32Size(3, index);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (x != 0) output.writeDouble(1, x);
        if (y != 0) output.writeDouble(2, y);
        if (index != 0) output.writeInt32(3, index);
        super.writeTo(output);
    }

    @Override
    public Waypoint mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 9:
                    x = input.readDouble();
                    break;
                case 17:
                    y = input.readDouble();
                    break;
                case 24:
                    index = input.readInt32();
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}

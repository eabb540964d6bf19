package app.proto;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * POIs on the route with the elapsed time they refer to.
 */
public final class PoisOnRouteMessage extends ApiRequest {
    public long elapsed;
    public Option[] poisOnRoute;

    public PoisOnRouteMessage() {
        clear();
    }

    public static PoisOnRouteMessage parseFrom(byte[] data) {
        return mergeFromBytes(new PoisOnRouteMessage(), data);
    }

    public PoisOnRouteMessage clear() {
        elapsed = 0L;
        poisOnRoute = new Option[0];
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (elapsed != 0) n += ProtoWriter.computeInt64Size(1, elapsed);
        if (poisOnRoute != null) for (Option item : poisOnRoute) if (item != null) n += ProtoWriter.computeMessageSize(2, item);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (elapsed != 0) output.writeInt64(1, elapsed);
        if (poisOnRoute != null) for (Option item : poisOnRoute) if (item != null) output.writeMessage(2, item);
        super.writeTo(output);
    }

    @Override
    public PoisOnRouteMessage mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    elapsed = input.readInt64();
                    break;
                case 18: {
                    int count = ProtoUtil.getRepeatedFieldArrayLength(input, 18);
                    int i = poisOnRoute == null ? 0 : poisOnRoute.length;
                    Option[] values = new Option[i + count];
                    if (i != 0) System.arraycopy(poisOnRoute, 0, values, 0, i);
                    for (; i < values.length; i++) {
                        values[i] = new Option();
                        input.readMessage(values[i]);
                        if (i < values.length - 1) input.readTag();
                    }
                    poisOnRoute = values;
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

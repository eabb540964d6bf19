package app.proto;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

/**
 * Asks for the POIs on the route at an elapsed time, with the tracking event.
 */
public final class ElapsedTimeMessage extends ApiRequest {
    public Event label;
    private long timestamp;

    public ElapsedTimeMessage() {
        clear();
    }

    public ElapsedTimeMessage clear() {
        label = null;
        timestamp = 0L;
        cachedSize = -1;
        return this;
    }

    public ElapsedTimeMessage setTimestamp(long value) {
        timestamp = value;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int n = super.computeSerializedSize();
        if (label != null) n += ProtoWriter.computeMessageSize(1, label);
        if (timestamp != 0) n += ProtoWriter.computeInt64Size(2, timestamp);
        return n;
    }

    @Override
    public void writeTo(ProtoWriter output) throws ProtoWriter.ProtoException {
        if (label != null) output.writeMessage(1, label);
        if (timestamp != 0) output.writeInt64(2, timestamp);
        super.writeTo(output);
    }

    @Override
    public ElapsedTimeMessage mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    if (label == null) label = new Event();
                    input.readMessage(label);
                    break;
                case 16:
                    timestamp = input.readInt64();
                    break;
                default:
                    if (!ProtoUtil.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}

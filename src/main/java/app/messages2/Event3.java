/*
 * Holds an optional Payload message, a 64-bit timestamp and a string label as fields 1 to 3, and
 * converts them to and from the protobuf wire format. The payload counts as present while it is
 * non-null. The timestamp and label each have a bit in presence, set either by mergeFrom or by the
 * chained setters. computeSerializedSize and writeTo emit a field only when it is present.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Event3 extends ApiRequest {
    public Payload payload;
    private long timestamp;
    private String label;

    public Event3() {
        clear();
    }

    public Event3 clear() {
        presence = 0;
        this.payload = null;
        this.timestamp = 0L;
        this.label = "";
        cachedSize = -1;
        return this;
    }

    /**
     * Sets bit 0x01 even for 0, so an explicit zero timestamp is still written, unlike one left at
     * its clear() default.
     */
    public Event3 setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        presence |= 0x01;
        return this;
    }

    /**
     * Null is rejected before any state changes, so a failed call leaves label and presence as
     * they were.
     */
    public Event3 setLabel(String label) {
        if (label == null)
            throw new NullPointerException();

        this.label = label;
        presence |= 0x02;
        return this;
    }

    @Override
    public Event3 mergeFrom(ProtoReader in) {
        int field;

        while ((field = in.readTag()) != 0) {
            switch (field) {
                case 10:
                    // Message field.
                    if (this.payload == null)
                        this.payload = new Payload();

                    // Reading into an existing Payload merges repeated field 1 data into it
                    // instead of replacing it.
                    in.readMessage(this.payload);
                    break;

                case 16:
                    // Primitive field.
                    this.timestamp = in.readInt64();
                    this.presence |= 1;
                    break;

                case 26:
                    // Primitive field.
                    this.label = in.readString();
                    this.presence |= 2;
                    break;

                default:
                    if (!ProtoUtil.parseUnknownField(in, field)) {
                        return this;
                    }
                    break;
            }
        }
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int len;

        len = super.computeSerializedSize();
        if (this.payload != null)
            len += ProtoWriter.computeMessageSize(1, this.payload);

        if ((this.presence & 1) != 0)
            len += ProtoWriter.computeInt64Size(2, this.timestamp);

        if ((this.presence & 2) != 0)
            len += ProtoWriter.computeStringSize(3, this.label);

        return len;
    }

    @Override
    public void writeTo(ProtoWriter out) throws ProtoWriter.ProtoException {
        if (this.payload != null)
            out.writeMessage(1, this.payload);

        if ((this.presence & 1) != 0)
            out.writeInt64(2, this.timestamp);

        if ((this.presence & 2) != 0)
            out.writeString(3, this.label);

        super.writeTo(out);
    }

    private int presence;
}

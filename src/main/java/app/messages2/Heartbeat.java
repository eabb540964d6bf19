/*
 * Carries an optional Payload message and a 64-bit timestamp as fields 1 and 2 of the protobuf
 * wire format. The payload is written while it is non-null. The timestamp is written only after
 * its presence bit is set, either by mergeFrom on tag 16 or by setTimestamp.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Heartbeat extends ApiRequest {
    public Payload payload;
    private long timestamp;

    public Heartbeat() {
        clear();
    }

    /**
     * Drops both the payload reference and the presence bit, so a reused Heartbeat writes neither
     * field until they are set again.
     */
    public Heartbeat clear() {
        presence = 0;
        this.payload = null;
        this.timestamp = 0L;
        cachedSize = -1;
        return this;
    }

    /**
     * Marks the timestamp present whatever its value, so setTimestamp(0) still produces field 2 on
     * output.
     */
    public Heartbeat setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        presence |= 0x01;
        return this;
    }

    @Override
    public Heartbeat mergeFrom(ProtoReader in) {
        int field;

        while ((field = in.readTag()) != 0) {
            switch (field) {
                case 10:
                    // Message field.
                    if (this.payload == null)
                        this.payload = new Payload();

                    // The Payload is created only on the first tag 10; later ones merge into the
                    // same object.
                    in.readMessage(this.payload);
                    break;

                case 16:
                    // Primitive field.
                    this.timestamp = in.readInt64();
                    this.presence |= 1;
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

        return len;
    }

    @Override
    public void writeTo(ProtoWriter out) throws ProtoWriter.ProtoException {
        // Fields are written in field-number order and under the same conditions that computeSerializedSize() counts.
        if (this.payload != null)
            out.writeMessage(1, this.payload);

        if ((this.presence & 1) != 0)
            out.writeInt64(2, this.timestamp);

        super.writeTo(out);
    }

    private int presence;
}

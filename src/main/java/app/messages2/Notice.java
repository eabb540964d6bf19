/*
 * Wraps a single optional Payload message as field 1 and converts it to and from the protobuf wire
 * format. Presence is tracked by payload being non-null rather than by a bit mask. mergeFrom
 * creates the Payload when it first sees tag 10, and computeSerializedSize and writeTo skip it
 * while it is null.
 */
package app.messages2;

import proto.ApiRequest;
import proto.ProtoReader;
import proto.ProtoUtil;
import proto.ProtoWriter;

public final class Notice extends ApiRequest {
    public Payload payload;

    public Notice() {
        clear();
    }

    public Notice clear() {
        this.payload = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public Notice mergeFrom(ProtoReader in) {
        int field;

        while ((field = in.readTag()) != 0) {
            switch (field) {
                case 10:
                    // Message field.
                    if (this.payload == null)
                        this.payload = new Payload();

                    // Reading into the existing Payload merges a repeated field 1 into it instead
                    // of replacing it.
                    in.readMessage(this.payload);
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

        return len;
    }

    @Override
    public void writeTo(ProtoWriter out) throws ProtoWriter.ProtoException {
        if (this.payload != null)
            out.writeMessage(1, this.payload);

        super.writeTo(out);
    }

}
